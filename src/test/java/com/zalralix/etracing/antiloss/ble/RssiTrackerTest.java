/*
 * Checks RssiTracker's alarm decision over one window of 20 samples: it is full only after the
 * twentieth, isAlarm empties it, and outliers at both ends do not sway the result.
 */
package com.zalralix.etracing.antiloss.ble;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RssiTrackerTest {

	/** 3 low and 6 high outliers around 11 middle samples; true if it alarms. */
	boolean alarm(int middle) {
		BleService.sensitivity = 5; // threshold -76
		RssiTracker t = new RssiTracker(new BleService());
		for (int i = 0; i < 20; i++) {
			assertFalse(t.isFull());
			// i 0 to 2 give -999, i 3 to 13 give middle, i 14 to 19 give 0.
			t.addRssi(i < 3 ? -999 : i < 14 ? middle : 0);
		}
		assertTrue(t.isFull());
		boolean alarm = t.isAlarm();
		assertFalse(t.isFull());
		return alarm;
	}

	@Test
	public void averageOfMiddleSamplesBelowThresholdAlarms() {
		// -77 lies below the threshold and alarms; -76 equals it and does not.
		assertTrue(alarm(-77));
		assertFalse(alarm(-76));
	}
}
