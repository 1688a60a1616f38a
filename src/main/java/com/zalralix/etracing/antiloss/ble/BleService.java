package com.zalralix.etracing.antiloss.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.zalralix.etracing.antiloss.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Scans for tags, keeps one GATT link per tag, rings them and watches their signal.
 */
@SuppressWarnings("deprecation")
public class BleService extends Service {

    static final long SCAN_PERIOD = 10000;

    /** The range setting (0..10); RssiTracker derives rssiThreshold from it. */
    static int sensitivity = 5;
    static int rssiThreshold;

    BluetoothAdapter bluetoothAdapter;
    final DeviceScanCallback scanCallback = new DeviceScanCallback(this);
    final SilentScanCallback silentScanCallback = new SilentScanCallback(this);
    final Map<String, BluetoothGatt> gattMap = new HashMap<String, BluetoothGatt>();
    final Map<String, Boolean> gattStates = new HashMap<String, Boolean>();
    final Map<String, RssiTracker> rssiTrackers = new HashMap<String, RssiTracker>();
    final List<String> staleAddresses = new ArrayList<String>();
    boolean clickPending = false;
    final Handler clickHandler = new Handler();
    final ScanHandler rssiHandler = new ScanHandler(this);
    private final Handler handler = new Handler();
    private final Runnable stopScanNotifyTask = new StopScanNotifyTask(this);
    private final Runnable stopScanTask = new StopScanTask(this);
    int range;

    @Override
    public void onCreate() {
        super.onCreate();
        bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        loadRange();
        rssiHandler.sendEmptyMessage(1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    /**
     * Reads the range setting; called at start and whenever the setting changes.
     */
    public void loadRange() {
        range = SettingsManager.getInstance(this).getRange();
        sensitivity = range;
    }

    void broadcastUpdate(String action) {
        sendBroadcast(new Intent(action));
    }

    void broadcastUpdate(String action, String address) {
        Intent intent = new Intent(action);
        intent.putExtra("device_address", address);
        sendBroadcast(intent);
    }

    void broadcastUpdate(String action, String address, String name) {
        Intent intent = new Intent(action);
        intent.putExtra("device_address", address);
        intent.putExtra("device_name", name);
        sendBroadcast(intent);
    }

    /**
     * true scans for one scan period, reporting each tag seen; false stops the scan at once.
     */
    public void setScanning(boolean enable) {
        handler.removeCallbacks(stopScanNotifyTask);
        if (enable) {
            bluetoothAdapter.startLeScan(scanCallback);
            broadcastUpdate("com.fb.ble.action.device_scanning");
            handler.postDelayed(stopScanNotifyTask, SCAN_PERIOD);
        } else {
            bluetoothAdapter.stopLeScan(scanCallback);
        }
    }

    /**
     * Looks for lost tags for one scan period; each one seen is broadcast as timing_found.
     */
    public void startSilentScan() {
        handler.removeCallbacks(stopScanTask);
        bluetoothAdapter.startLeScan(silentScanCallback);
        handler.postDelayed(stopScanTask, SCAN_PERIOD);
    }

    /**
     * Links the tag at this MAC address; false when the link can't be started.
     */
    public boolean connect(String address) {
        if (bluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        gattStates.remove(address);
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt != null) {
            return gatt.connect();
        }
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        gatt = device.connectGatt(this, false, new BleGattCallback(this));
        if (gatt == null) {
            return false;
        }
        gattMap.put(address, gatt);
        return true;
    }

    public void disconnect(String address) {
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Drops the link, so that a disconnect report arrives, and links the tag again.
     */
    public void reconnect(String address) {
        disconnect(address);
        connect(address);
    }

    /**
     * Closes every link and stops both scans.
     */
    public void release() {
        for (BluetoothGatt gatt : gattMap.values()) {
            gatt.close();
        }
        gattMap.clear();
        gattStates.clear();
        rssiTrackers.clear();
        handler.removeCallbacksAndMessages(null);
        bluetoothAdapter.stopLeScan(scanCallback);
        bluetoothAdapter.stopLeScan(silentScanCallback);
    }

    /**
     * Writes the alert level (0 stop, 1 mild, 2 high) to the tag's Immediate Alert service.
     */
    public void sendAlarm(byte level, String address) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(address,
                GattAttributes.IMMEDIATE_ALERT_SERVICE_UUID, GattAttributes.ALERT_LEVEL_UUID);
        if (characteristic != null) {
            characteristic.setValue(new byte[] { level });
            gattMap.get(address).writeCharacteristic(characteristic);
        }
    }

    BluetoothGattCharacteristic getCharacteristic(String address, UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGatt gatt = gattMap.get(address);
        BluetoothGattService service = gatt == null ? null : gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }

    void updateGattState(BluetoothGatt gatt, boolean usable) {
        gattStates.put(gatt.getDevice().getAddress(), usable);
    }

    /**
     * A tracked address whose link is gone or was dropped becomes stale; the others have their
     * signal read.
     */
    void checkDevice(String address) {
        BluetoothGatt gatt = gattMap.get(address);
        if (gatt == null || Boolean.FALSE.equals(gattStates.get(address))) {
            staleAddresses.add(address);
        } else {
            handler.post(new RssiReadTask(this, gatt));
        }
    }
}
