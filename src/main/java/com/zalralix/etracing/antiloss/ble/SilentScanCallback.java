package com.zalralix.etracing.antiloss.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * The scan that looks for lost tags in the background: it only reports each sighting.
 */
@SuppressWarnings("deprecation")
class SilentScanCallback implements BluetoothAdapter.LeScanCallback {

    final BleService service;

    SilentScanCallback(BleService service) {
        this.service = service;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        service.broadcastUpdate("com.fb.ble.action.device_timing_found", device.getAddress());
    }

}
