/*
 * Drives MainActivity, BleService and DevicesFragment together under Robolectric, with FakeTag
 * acting as the tags and the main looper advanced by hand through idle. Each test starts the app
 * through scan, links tags with link and reads results from row states, alert levels written to
 * the gatt, tones played, broadcasts sent, toasts and notifications. The assertions pin the 10 s
 * scan, the 15 s ring resend, the 500 ms click window and the 30 s lost-tag cycle.
 */
package com.zalralix.etracing.antiloss.ui;

import static com.zalralix.etracing.antiloss.AppHost.idle;
import static com.zalralix.etracing.antiloss.ble.FakeTag.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import com.zalralix.etracing.antiloss.AppHost;
import com.zalralix.etracing.antiloss.R;
import com.zalralix.etracing.antiloss.db.DeviceStore;
import com.zalralix.etracing.antiloss.model.DeviceState;
import com.zalralix.etracing.antiloss.prefs.SettingsManager;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BleJobsTest {
	static final String M = "00:11:22:33:44:55", N = "00:11:22:33:44:66";
	final Application app = RuntimeEnvironment.getApplication();
	final SettingsManager set = SettingsManager.getInstance(app);
	MainActivity a;

	/** Starts the app, scans, the tags advertise. */
	void scan(String... macs) {
		a = AppHost.start(null).get();
		click(R.id.left_btn);
		// charAt(16) is the MAC's last digit, so M advertises as T5 and N as T6.
		for (String m : macs) advertise(m, "T" + m.charAt(16));
		idle(0);
	}

	void click(int id) {
		a.deviceFragment.getView().findViewById(id).performClick();
		idle(0);
	}

	void tap(int row, int id) {
		// Builds a fresh row view from the adapter instead of the one on screen, so the click
		// reaches that row's listeners as bound now.
		a.deviceFragment.adapter.getView(row, null, a.deviceFragment.listView).findViewById(id).performClick();
		idle(0);
	}

	BluetoothGatt link(String m) {
		assertTrue(a.bleService.connect(m));
		BluetoothGatt g = answer(a.bleService, m);
		idle(0);
		return g;
	}

	DeviceState row(int i) {
		return a.deviceFragment.devices.get(i);
	}

	boolean sent(String action) {
		// Matches the action's ending only, so the check does not depend on its prefix.
		for (Intent i : shadowOf(app).getBroadcastIntents()) if (i.getAction().endsWith(action)) return true;
		return false;
	}

	int tones() {
		return ShadowToneGenerator.getPlayedTones().size();
	}

	boolean scanning() {
		return !shadowOf(adapter()).getLeScanCallbacks().isEmpty();
	}

	@Test
	public void scanListsEachTagOnceUntilPeriodEndsOrCancel() {
		scan(M, M, N);
		Dialog d = ShadowDialog.getLatestDialog();
		// M advertised twice still gives one row.
		assertEquals(2, a.deviceFragment.devices.size());
		assertEquals("T5", row(0).getAddress());
		// 9.5 s in, the dialog and the scan remain; both end at 10 s.
		idle(9500);
		assertTrue(d.isShowing() && scanning());
		idle(500);
		assertFalse(d.isShowing() || scanning());
		click(R.id.left_btn);
		// A second scan, stopped early by cancelling its dialog.
		ShadowDialog.getLatestDialog().cancel();
		idle(0);
		assertFalse(scanning());
	}

	@Test
	public void connectTurnsRowConnectedThenDisconnected() {
		scan(M);
		// A string that is not a MAC is refused.
		assertFalse(a.bleService.connect("bad"));
		link(M);
		assertEquals(1, row(0).getConnectionState());
		a.bleService.disconnect(M);
		idle(0);
		assertEquals(0, row(0).getConnectionState());
	}

	@Test
	public void ringResendsEvery15sUntilPressedAgain() {
		scan(M);
		BluetoothGatt g = link(M);
		tap(0, R.id.operation_btn);
		assertEquals(1, alertLevel(g));
		// 9 is written by hand so the resend shows when it overwrites it with 1.
		a.bleService.sendAlarm((byte) 9, M);
		idle(15000);
		assertEquals(1, alertLevel(g));
		tap(0, R.id.operation_btn);
		assertEquals(0, alertLevel(g));
		// Once the ring is stopped nothing resends, so 9 stays through 30 s.
		a.bleService.sendAlarm((byte) 9, M);
		idle(30000);
		assertEquals(9, alertLevel(g));
		// With the last two flags true, the same tap writes level 2 instead of 1.
		DeviceStore.save(M, "T", null, 5, 0, 5, 0, true, true);
		tap(0, R.id.operation_btn);
		assertEquals(2, alertLevel(g));
		press(g); // the tag's button stops the ring, then a click locates again
		idle(500);
		assertEquals(1, row(0).getConnectionState());
		press(g);
		idle(500);
		assertNotNull(a.selectedLocationName);
	}

	@Test
	public void signalBelowRangeThresholdWarns() {
		set.setRange(10); // threshold -96
		scan(M, N);
		BluetoothGatt g = link(M);
		shadowOf(g).setRssi(-100);
		shadowOf(link(N)).setRssi(-90);
		// Within 3 s M, at -100, falls below -96 and gets level 1, state 3, a flashing row and
		// phone tones; N at -90 stays at state 1.
		idle(3000);
		assertEquals(1, alertLevel(g));
		assertEquals(3, row(0).getConnectionState());
		assertTrue(row(0).isFlashing() && tones() > 0);
		assertEquals(1, row(1).getConnectionState());
	}

	@Test
	public void lostTagAlarmsOrOnlyFlashesAndNotifiesInBackground() {
		scan(M, N);
		link(M);
		link(N);
		a.bleService.disconnect(M);
		idle(0);
		int t = tones();
		assertTrue(t > 0 && row(0).isFlashing() && sent("device_lost"));
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService("notification"));
		// The app is in the foreground here, so the loss raises no notification.
		assertEquals(0, nm.size());
		set.setNotifyOnly(true);
		// Marking the package's process as cached makes AppUtils.isAppForeground report
		// background.
		ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
		p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService("activity")).setProcesses(Arrays.asList(p));
		a.bleService.disconnect(N);
		idle(0);
		assertTrue(row(1).isFlashing());
		// Notify-only in background: the row flashes and one notification appears, but no new tone
		// plays.
		assertEquals(t, tones());
		assertEquals(1, nm.size());
	}

	@Test
	public void buttonSingleClickAfter500msDoubleClickFindsOrRecords() {
		scan(M);
		BluetoothGatt g = link(M);
		press(g);
		// A single press waits 500 ms for a second before it counts as a single click.
		idle(499);
		assertFalse(sent("single_click"));
		idle(1);
		assertTrue(sent("single_click"));
		press(g);
		// A second press 400 ms later makes a double click; in mode 0 it rings on the phone.
		idle(400);
		press(g);
		idle(0);
		assertTrue(row(0).isAlarmEnabled() && tones() > 0);
		// Mode 1 turns a double click into starting a record.
		set.setDoubleClickMode(1);
		press(g);
		press(g);
		idle(0);
		assertEquals(a.getString(R.string.record_started), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void strayGattReportRestartsBluetoothAndRemovingLastRowToo() {
		scan(M);
		BluetoothGatt g = link(M);
		// By now the 10 s scan begun in scan has ended.
		idle(10000);
		// A connected report (status 0, state 2) from a gatt other than the one kept makes the app
		// turn Bluetooth off and show its dialog.
		shadowOf(g).getGattCallback().onConnectionStateChange(ShadowBluetoothGatt.newInstance(g.getDevice()), 0, 2);
		idle(0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertFalse(adapter().isEnabled() || shadowOf(g).isConnected());
		// Within 2 s Bluetooth is back, the dialog closes and M is linked again through a new
		// gatt.
		idle(2000);
		assertTrue(adapter().isEnabled());
		assertFalse(d.isShowing());
		assertNotSame(g, gatt(a.bleService, M));
		assertNotNull(gatt(a.bleService, M));
		// Removing the last row also turns Bluetooth off, and it is back on within 3 s.
		tap(0, R.id.dev_item_right);
		assertFalse(adapter().isEnabled());
		idle(3000);
		assertTrue(adapter().isEnabled());
	}

	@Test
	public void lostTagSeenBySilentScanIsConnectedAgain() {
		scan(M, N);
		link(M);
		link(N);
		a.bleService.disconnect(M);
		a.bleService.disconnect(N);
		// The first 30 s cycle runs a silent scan while both tags are lost; M is then seen.
		idle(30000);
		advertise(M, "T");
		// Within the next 30 s only M, the tag that was seen, is back at state 1; N stays at 0.
		idle(30000);
		assertEquals(1, row(0).getConnectionState());
		assertEquals(0, row(1).getConnectionState());
	}
}
