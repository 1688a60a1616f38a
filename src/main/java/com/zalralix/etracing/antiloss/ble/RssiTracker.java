/*
 * Collects up to 20 RSSI samples per device and judges them as a batch. Once the buffer is full,
 * isAlarm averages the middle samples, compares the mean with the shared threshold and clears the
 * buffer.
 */
package com.zalralix.etracing.antiloss.ble;

import android.util.Log;

import java.util.Arrays;

class RssiTracker {

    final BleService service;

    private int[] rssiBuffer;
    private int count;

    /**
     * Each new tracker recomputes the static BleService.rssiThreshold shared by all trackers: a
     * sensitivity of 5 gives -76.82, truncated to -76.
     */
    public RssiTracker(BleService service) {
        this.service = service;
        count = 0;
        rssiBuffer = new int[20];

        // Derive the RSSI alarm threshold from the sensitivity setting
        BleService.rssiThreshold = (int) (-4.0 * BleService.sensitivity - 48.82 - 8.0);
    }

    public void addRssi(int rssi) {
        if (count < 20) {
            rssiBuffer[count] = rssi;
            count++;
        }
    }

    public boolean isFull() {
        if (count >= 20) {
            return true;
        }
        return false;
    }

    public boolean isAlarm() {

        // Sum the sorted samples at indices 3 to 13
        Arrays.sort(rssiBuffer);
        int rssiSum = 0;
        // The ascending sort puts the 3 weakest readings at indices 0–2 and the 6 strongest at
        // 14–19; only the 11 in between are summed.
        for (int j = 3; j < 14; j++) {
            rssiSum += rssiBuffer[j];
        }
        // The sum is already taken, so clearing here starts the next batch.
        reset();

        Log.i("CALM", "rssiSum ----------------:" + rssiSum);
        Log.i("CALM", "r ----------------:" + service.range);

        // The average of the 11 samples summed: 11 samples of -70 sum to -770, which gives -70.
        int rssiReal = rssiSum / 11;

        Log.i("CALM", "rssiReal----------->:" + rssiReal);
        Log.i("CALM", "mRssiThreshold------------------>:" + BleService.rssiThreshold);

        // With a threshold of -76, a mean of -80 raises the alarm and a mean of -70 does not.
        if (rssiReal < BleService.rssiThreshold) {
            return true;
        }

        return false;
    }

    public void reset() {
        count = 0;
        for (int i = 0; i < rssiBuffer.length; i++) {
            rssiBuffer[i] = 0;
        }
    }

}
