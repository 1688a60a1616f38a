/*
 * Runnable that asks one GATT connection for its signal strength; the value arrives later in
 * BleGattCallback.onReadRemoteRssi.
 */
package com.zalralix.etracing.antiloss.ble;

import android.bluetooth.BluetoothGatt;

/*
 * Read RSSI from remote device
 */
class RssiReadTask implements Runnable {

    final BleService service;

    private final BluetoothGatt gatt;

    RssiReadTask(BleService service, BluetoothGatt gatt) {
        this.service = service;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        gatt.readRemoteRssi();
    }

}
