package com.zalralix.etracing.antiloss.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A key tag, played by Robolectric's Bluetooth shadows: it advertises, links, serves the button
 * and Immediate Alert services, reports its signal and presses its button.
 */
public final class FakeTag {

    public static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Every LE scan that is running sees the tag once. */
    @SuppressWarnings("deprecation")
    public static void advertise(String mac, String name) {
        BluetoothDevice device = adapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter()).getLeScanCallbacks())) {
            callback.onLeScan(device, -50, new byte[0]);
        }
    }

    /** The gatt that BleService keeps for the tag. */
    public static BluetoothGatt gatt(BleService service, String mac) {
        return service.gattMap.get(mac);
    }

    /** After BleService.connect(mac): the tag answers, its services are found. */
    public static BluetoothGatt answer(BleService service, String mac) {
        BluetoothGatt gatt = gatt(service, mac);
        BluetoothGattService tagService = new BluetoothGattService(GattAttributes.DEVICE_SERVICE_UUID, 0);
        BluetoothGattCharacteristic button = new BluetoothGattCharacteristic(GattAttributes.DEVICE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        button.addDescriptor(new BluetoothGattDescriptor(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        button.setValue(new byte[] { 0 });
        tagService.addCharacteristic(button);
        BluetoothGattService alert = new BluetoothGattService(GattAttributes.IMMEDIATE_ALERT_SERVICE_UUID, 0);
        alert.addCharacteristic(new BluetoothGattCharacteristic(GattAttributes.ALERT_LEVEL_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(tagService);
        shadowOf(gatt).addDiscoverableService(alert);
        shadowOf(gatt).allowCharacteristicNotification(button);
        gatt.connect();
        return gatt;
    }

    /** The tag's button, pressed once: a value 1 notification. */
    public static void press(BluetoothGatt gatt) {
        BluetoothGattCharacteristic button = gatt.getService(GattAttributes.DEVICE_SERVICE_UUID)
                .getCharacteristic(GattAttributes.DEVICE_CHARACTERISTIC_UUID);
        button.setValue(new byte[] { 1 });
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, button);
    }

    /** The last alert level written to the tag. */
    public static int alertLevel(BluetoothGatt gatt) {
        return shadowOf(gatt).getLatestWrittenBytes()[0];
    }
}
