/*
 * Stops the LE scan that uses scanCallback, then broadcasts that scanning stopped; stopLeScan
 * needs the same callback instance the scan used.
 */
package com.zalralix.etracing.antiloss.ble;

/*
 * Stop and notify
 */
@SuppressWarnings("deprecation")
class StopScanNotifyTask implements Runnable {

    final BleService service;

    StopScanNotifyTask(BleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.bluetoothAdapter.stopLeScan(service.scanCallback);
        service.broadcastUpdate("com.fb.ble.action.device_stop_scan");
    }

}
