/*
 * Handles the GATT events of each connected tag for BleService and chains them together. A
 * connection starts service discovery and prepares an RSSI tracker. A successful discovery reads
 * the device characteristic, and that read turns on its notifications. Notifications with first
 * byte 1 are button presses, sorted into single or double clicks by a 500 ms window that
 * clickPending and clickHandler keep on the service. RSSI reads feed the per-address tracker that
 * decides the anti-loss alarm.
 */
package com.zalralix.etracing.antiloss.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.zalralix.etracing.antiloss.prefs.SettingsManager;

/*
 * Callback when connect to GATT
 */
class BleGattCallback extends BluetoothGattCallback {

    /**
     * Service whose gattMap, rssiTrackers, click state and broadcast methods these callbacks read
     * and update.
     */
    final BleService service;

    BleGattCallback(BleService service) {
        this.service = service;
    }

    /**
     * Events for a gatt other than the one stored in gattMap for its address only trigger the
     * restart broadcast, and their state change is ignored.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                        int newState) {
        // Check if need to restart ble service
        if (service.gattMap.get(gatt.getDevice().getAddress()) != gatt) {
            service.broadcastUpdate("com.calm.ble.action_restart_ble");
            return;
        }

        // Connected state
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // The status argument is not checked.
            service.broadcastUpdate("com.fb.ble.action.device_connected", gatt
                    .getDevice().getAddress());

            // Discovery gatt services
            gatt.discoverServices();

            // Trackers are keyed by device address, so a reconnection reuses the old tracker after
            // clearing its samples.
            RssiTracker rssiTracker = service.rssiTrackers.get(gatt
                    .getDevice().getAddress());
            if (rssiTracker != null) {
                // Reset tracker
                rssiTracker.reset();
            } else {
                // Create new tracker
                service.rssiTrackers.put(gatt.getDevice()
                        .getAddress(), new RssiTracker(service));
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            service.broadcastUpdate("com.fb.ble.action.device_disconnected", gatt
                    .getDevice().getAddress());

            // Passes false to updateGattState, the counterpart of the true passed after a
            // successful service discovery.
            service.updateGattState(gatt, false);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // If discovery fails, nothing is broadcast and the state is not updated.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcastUpdate("com.fb.ble.action.device_gatt_services_discovered", gatt
                    .getDevice().getAddress());

            // The gatt is marked true only after discovery succeeds.
            service.updateGattState(gatt, true);

            // Read the device characteristic
            gatt.readCharacteristic(service.getCharacteristic(gatt.getDevice()
                    .getAddress(), GattAttributes.DEVICE_SERVICE_UUID,
                    GattAttributes.DEVICE_CHARACTERISTIC_UUID));
        }
    }

    /**
     * Enabling notifications locally is not enough; writing ENABLE_NOTIFICATION_VALUE to the
     * client configuration descriptor makes the tag send them. Without that descriptor, only the
     * local flag is set.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        // Button presses arrive only once notifications of the tag's characteristic are on
        if (GattAttributes.DEVICE_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic
                    .getDescriptor(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        // Only a first byte of 1 counts as a press. A first press schedules SingleClickTask after
        // 500 ms, and a second press before it runs makes a double click. Presses at 0 and 300 ms
        // give a double click; presses at 0 and 600 ms give a single click at 500 ms and a new
        // pending press at 600 ms.
        if (characteristic.getValue()[0] == 1) {
            // check double click
            if (service.clickPending) {
                // cancle single click task
                Log.i("CALM", "ACTION_DEV_DOUBLE_CLICK---------");
                // A null token clears everything queued on clickHandler, not only the pending
                // SingleClickTask.
                service.clickHandler.removeCallbacksAndMessages(null);
                service.clickPending = false;

                // Double click starts the find alarm or the audio recorder, depending on the setting
                if (SettingsManager.getInstance(service)
                        .getDoubleClickMode() == 0) {
                    // Mode 0 raises the find alert for this address; any other mode broadcasts the
                    // audio-record action without an address.
                    service.broadcastUpdate("com.fb.ble.action.find_waring",
                            gatt.getDevice().getAddress());
                } else {
                    service.broadcastUpdate("com.fb.ble.action.audio_record");
                }

            } else {
                service.clickPending = true;

                service.clickHandler.postDelayed(new SingleClickTask(this, gatt),
                        500);
            }
        }
    }

    /**
     * With no tracker, one is created and this reading is dropped. Until 20 samples are stored,
     * each reading is added. After that, the next reading triggers isAlarm, which empties the
     * buffer, and that reading is not stored, so reads 1–20 fill a batch, read 21 judges it and
     * read 22 starts the next.
     */
    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        RssiTracker rssiTracker = service.rssiTrackers.get(gatt
                .getDevice().getAddress());
        if (rssiTracker != null) {
            if (rssiTracker.isFull()) {
                if (rssiTracker.isAlarm()) {
                    // RSSI alarm
                    service.broadcastUpdate("com.fb.ble.action.antiloss_waring", gatt
                            .getDevice().getAddress());
                }
            } else {
                // Collect RSSI samples until the buffer is full
                rssiTracker.addRssi(rssi);
            }
        } else {
            // Create tracker
            service.rssiTrackers.put(gatt.getDevice().getAddress(),
                    new RssiTracker(service));
        }
    }

}
