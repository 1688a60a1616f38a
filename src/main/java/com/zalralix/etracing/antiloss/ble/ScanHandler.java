package com.zalralix.etracing.antiloss.ble;

import android.os.Handler;
import android.os.Message;

/*
 * Re-posts message 1 to itself every 100 milliseconds to check the tracked devices
 */
class ScanHandler extends Handler {

    final BleService service;

    ScanHandler(BleService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only message 1 is handled. The loop runs as long as each pass re-posts it.
        if (msg.what == 1) {
            // Check each tracked device; stale addresses are collected
            service.staleAddresses.clear();

            for (String address : service.rssiTrackers.keySet()) {
                service.checkDevice(address);
            }

            // Drop the trackers of the collected addresses
            for (String address : service.staleAddresses) {
                // Removal waits for this second loop so the tracker key set is not changed while
                // it is being iterated.
                service.rssiTrackers.remove(address);
            }

            // Re-arms the check for 100 ms later.
            service.rssiHandler.sendEmptyMessageDelayed(1, 100);
        }
    }

}
