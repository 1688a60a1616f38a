/*
 * Checks DeviceStore's defaults for an unknown or newly added tag against values saved for
 * another, and that SettingsManager keeps each choice across getInstance calls.
 */
package com.zalralix.etracing.antiloss.db;

import static com.zalralix.etracing.antiloss.db.DeviceStore.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import com.zalralix.etracing.antiloss.model.DeviceState;
import com.zalralix.etracing.antiloss.prefs.SettingsManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceStoreTest {

	/**
	 * Joins eight per-tag values into one string so a single assertEquals checks them all.
	 */
	static String v(String m) {
		return getName(m) + getAlarmVolume(m) + getAlarmMode(m) + getDisconnectAlarmVolume(m)
				+ getDisconnectAlarmMode(m) + supportsAlarm(m) + isDoubleAlarm(m) + isDoubleAlarmPending(m);
	}

	@Test
	public void defaultsNullForUnknownAndPerTagValues() {
		String a = "00:11:22:33:44:55", b = "66:77:88:99:AA:BB";
		assertNull(findDevice(a));
		add(a, "iTag");
		add(b, "iTag");
		save(b, "Bag", "/p", 1, 2, 3, 1, false, true);
		// a keeps defaults: volume 5, mode 0, disconnect volume 5, mode 0, alarm supported, no
		// double alarm, none pending; b reads back 1, 2, 3, 1, false, true, and pending is true as
		// well.
		assertEquals("iTag5050truefalsefalse", v(a));
		assertEquals("Bag1231falsetruetrue", v(b));
		DeviceState d = findDevice(b);
		// Here getName returns the MAC and getAddress the saved name, and the location name equals
		// the saved name.
		assertEquals(b + "Bag/pBag", d.getName() + d.getAddress() + d.getPicturePath() + getLocationName(b));
		// Each tag gets its own notification id.
		assertNotEquals(getNotifyId(a), getNotifyId(b));
	}

	@Test
	public void settingsKeepChoices() {
		SettingsManager s = SettingsManager.getInstance(getApplication());
		// Defaults: map provider 0, notify-only off, double-click mode 0, range 5, then the URL.
		assertEquals("0false05http://server.example/api/device/white_list", w(s));
		s.setMapProvider(1);
		s.setNotifyOnly(true);
		s.setDoubleClickMode(1);
		s.setRange(8);
		s.setWhiteListUrl("http://localhost/w");
		// A second getInstance reads back every change.
		assertEquals("1true18http://localhost/w", w(SettingsManager.getInstance(getApplication())));
	}

	static String w(SettingsManager s) {
		return "" + s.getMapProvider() + s.isNotifyOnly() + s.getDoubleClickMode() + s.getRange() + s.getWhiteListUrl();
	}
}
