/*
 * Runs 500 ms after a first button press when no second press cancelled it. It clears clickPending
 * so the next press starts a new click, then broadcasts a single click with the device address and
 * name.
 */
package com.zalralix.etracing.antiloss.ble;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

class SingleClickTask implements Runnable {

    final BleGattCallback owner;

    private final BluetoothGatt gatt;

    SingleClickTask(BleGattCallback owner, BluetoothGatt gatt) {
        this.owner = owner;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        owner.service.clickPending = false;
        owner.service.broadcastUpdate(
                "com.fb.ble.action.device_single_click",
                gatt.getDevice().getAddress(), gatt.getDevice()
                        .getName());
        Log.i("CALM", "ACTION_DEV_SINGLE_CLICK-------------------");
    }

}
