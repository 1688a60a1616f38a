/*
 * Checks how MainActivity records and shows places. A single tag press saves the phone's last
 * known GPS position, and a lost tag saves one in the lost history. The location tab shows the
 * latest record and opens MapResultActivity lists, where rows are deleted or opened.
 * MapSelectActivity stores the map provider (0 Google, 1 Baidu). fix() sets what LocationManager
 * reports, map() sets the provider and tag() links a simulated tag. AsyncTasks run inline, so
 * their results are in place when a test checks them.
 */
package com.zalralix.etracing.antiloss.ui;

import static android.location.LocationManager.GPS_PROVIDER;
import static com.zalralix.etracing.antiloss.R.id.*;
import static com.zalralix.etracing.antiloss.db.DeviceStore.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.content.*;
import android.location.*;
import android.view.*;
import com.zalralix.etracing.antiloss.*;
import com.zalralix.etracing.antiloss.ble.FakeTag;
import com.zalralix.etracing.antiloss.model.TimedRecord;
import com.zalralix.etracing.antiloss.prefs.SettingsManager;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	ShadowLocationManager lm;
	MainActivity a;

	@Before
	public void host() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		a = AppHost.start(null).get();
	}

	void fix(double lat) { // 0: no fix
		Location l = new Location(GPS_PROVIDER);
		l.setLatitude(lat);
		lm.setLastKnownLocation(GPS_PROVIDER, lat == 0 ? null : l);
	}

	void map(int p) {
		SettingsManager.getInstance(a).setMapProvider(p);
	}

	BluetoothGatt tag() { // scanned (stored as "iTag"), linked
		String mac = "00:11:22:33:44:55";
		a.findViewById(left_btn).performClick();
		FakeTag.advertise(mac, "iTag");
		a.bleService.connect(mac);
		return FakeTag.answer(a.bleService, mac);
	}

	/**
	 * Lists are newest first, so l.get(0) is the latest record: its latitude must match exactly
	 * and its time must be within 5 s of now.
	 */
	static void check(List<TimedRecord> l, int n, double lat) {
		assertEquals(n, l.size());
		assertEquals("iTag", l.get(0).getLabel());
		assertEquals(lat, l.get(0).getLatitude(), 0);
		assertEquals(System.currentTimeMillis(), l.get(0).getTimestamp(), 5000);
	}

	@Test
	public void singleClickRecordsPlaceOnce() {
		BluetoothGatt g = tag();
		for (int p = 0; p < 4; p++) { // Baidu, Google, both again with no fix
			// Pass by pass: Baidu with 10 adds a record; Google with 11 adds a second one and
			// creates the Google client. Then, with no position, the count stays 2, the newest
			// stays 11 and the toast reports the failed locate.
			map(1 - p % 2);
			fix(p < 2 ? 10 + p : 0);
			FakeTag.press(g);
			AppHost.idle(1600);
			assertEquals(p > 0, a.googleLocationClient != null);
			check(getLocatedDevices(), Math.min(p + 1, 2), p > 0 ? 11 : 10);
			assertEquals(a.getString(p < 2 ? R.string.location_saved : R.string.locate_fail, "iTag"),
					ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void lostTagRecordsPlace() {
		fix(20);
		// The link drops while GPS reports 20, and that place goes to the lost history.
		tag().disconnect();
		AppHost.idle(0);
		check(getLostHistory(), 1, 20);
	}

	@Test
	public void locationTabShowsLastPlaceAndOpensLists() {
		// With no enabled provider the Google location service counts as missing, so the tab only
		// shows a toast.
		lm.setProviderEnabled(GPS_PROVIDER, false);
		a.findViewById(main_tab_location).performClick();
		assertEquals(a.getString(R.string.not_support_google), ShadowToast.getTextOfLatestToast());
		lm.setProviderEnabled(GPS_PROVIDER, true);
		// false puts the record in the located list, at latitude 1 and longitude 2.
		addRecord(false, "iTag", "Main St", 1, 2, 0);
		for (int p = 0; p < 2; p++) {
			map(p);
			// Leaving the tab and coming back rebuilds it for the new provider; Baidu (1) puts a
			// MyLocationMapView in location_content.
			a.findViewById(main_tab_device).performClick();
			a.findViewById(main_tab_location).performClick();
			AppHost.idle(0);
			View v = ((ViewGroup) a.findViewById(location_content)).getChildAt(0);
			assertEquals(p == 1, v instanceof MyLocationMapView);
			assertTrue(AppHost.texts(v).startsWith("iTag\nMain St\n"));
			a.findViewById(p == 0 ? locate_list_btn : lost_history_btn).performClick();
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(MapResultActivity.class.getName(), i.getComponent().getClassName());
			// state 0 opens the located list and 1 the lost history.
			assertEquals(p, i.getIntExtra("state", -1));
		}
	}

	@Test
	public void listsDeleteOpenAndClose() {
		for (int i = 0; i < 4; i++)
			addRecord(i % 2 == 1, i < 2 ? "A" : "B", null, i, 2, 0);
		for (int st = 0; st < 2; st++) {
			MapResultActivity m = Robolectric.buildActivity(MapResultActivity.class,
					new Intent(a, MapResultActivity.class).putExtra("state", st)).setup().get();
			AppHost.idle(0);
			ViewGroup lv = m.listView;
			assertEquals(2, lv.getChildCount());
			View row = lv.getChildAt(0);
			// Down at x 200, then a move and up at 20, with y 10 inside the first row: a drag left
			// that reveals the delete button.
			for (int[] e : new int[][] { { 0, 200 }, { 2, 20 }, { 1, 20 } }) // drag left
				lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 10, 0));
			assertEquals(m.listView.getRightViewWidth(), row.getScrollX());
			row.findViewById(record_delete).performClick();
			List<TimedRecord> left = st == 0 ? getLocatedDevices() : getLostHistory();
			// Row 0 held B, the later record, so A is left, and clicking position 0 opens
			// geo:0.0,2.0 or geo:1.0,2.0.
			assertEquals("A", left.get(0).getLabel());
			m.listView.performItemClick(null, 0, 0);
			Intent i = shadowOf(m).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertTrue(i.getDataString().startsWith("geo:" + st + ".0,2.0"));
			((ViewGroup) m.findViewById(top_title_bar)).getChildAt(0).performClick();
			assertTrue(m.isFinishing());
		}
	}

	@Test
	public void mapChoiceIsSavedAndChecked() {
		for (int p = 0; p < 2; p++) { // Google, then Baidu
			MapSelectActivity m = Robolectric.buildActivity(MapSelectActivity.class).setup().get();
			// Google (0) is checked at first. p 0 selects layout2 and gets Baidu (1); p 1 selects
			// layout1 and goes back to Google.
			assertEquals(p == 0, m.googleMapImage.getVisibility() == View.VISIBLE);
			m.findViewById(p == 0 ? layout2 : layout1).performClick();
			assertEquals(1 - p, SettingsManager.getInstance(m).getMapProvider());
			assertEquals(p == 0, m.baiduMapImage.getVisibility() == View.VISIBLE);
		}
	}
}
