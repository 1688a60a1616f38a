/*
 * Stops the scan that uses silentScanCallback; unlike StopScanNotifyTask, it sends no broadcast,
 * so listeners are not told.
 */
package com.zalralix.etracing.antiloss.ble;

/*
 * Stop the LE scan without notifying.
 */
@SuppressWarnings("deprecation")
class StopScanTask implements Runnable {

    final BleService service;

    StopScanTask(BleService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.bluetoothAdapter.stopLeScan(service.silentScanCallback);
    }

}
