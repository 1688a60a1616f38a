/*
 * Turns each LE scan result into a device-found broadcast with the device's address and name,
 * storing addresses not yet in DeviceStore first. The name is read back from DeviceStore, not
 * taken from the scan.
 */
package com.zalralix.etracing.antiloss.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.zalralix.etracing.antiloss.db.DeviceStore;

@SuppressWarnings("deprecation")
class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {

    final BleService service;

    DeviceScanCallback(BleService service) {
        this.service = service;
    }

    /**
     * The signal strength and scan record are unused; the same device can be reported more than
     * once.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        notifyDeviceFound(device.getAddress(), device.getName());
    }

    /*
     * Notify the device just scanned / scan result
     */
    private void notifyDeviceFound(String deviceAddress, String deviceName) {
        // Store the device if it is not known yet
        if (!DeviceStore.contains(deviceAddress)) {
            // Adding only unknown addresses keeps the first stored name.
            DeviceStore.add(deviceAddress, deviceName);
        }

        // Notify the device just scanned
        Intent scanResult = new Intent("com.fb.ble.action.device_found");
        scanResult.putExtra("device_name",
                DeviceStore.getName(deviceAddress));
        scanResult.putExtra("device_address", deviceAddress);
        service.sendBroadcast(scanResult);
    }

}
