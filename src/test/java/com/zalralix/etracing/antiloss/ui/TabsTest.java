/*
 * Exercises MainActivity's tab bar. Each tab button puts its fragment into fragment_content and
 * checks only its own radio button. A saved state brings back the chosen tab, and a phone without
 * BLE is turned away. The photograph tab saves a jpg on the shutter or on a tag click, and the
 * setting tab's choices are stored and used. tab() starts the activity on first use, and get()
 * reads private fields by reflection.
 */
package com.zalralix.etracing.antiloss.ui;

import static com.zalralix.etracing.antiloss.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;
import com.zalralix.etracing.antiloss.*;
import com.zalralix.etracing.antiloss.ble.*;
import com.zalralix.etracing.antiloss.prefs.SettingsManager;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The start and the tabs. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	static final String MAC = "00:11:22:33:44:55";
	Application app = RuntimeEnvironment.getApplication();
	org.robolectric.android.controller.ActivityController<MainActivity> c;
	MainActivity a;

	@Before
	public void host() {
		// Points the start's white-list request at a local port instead of a real server.
		SettingsManager.getInstance(app).setWhiteListUrl("http://localhost:9/");
	}

	Fragment tab(int id) {
		if (a == null)
			a = (c = AppHost.start(null)).get();
		a.findViewById(id).performClick();
		AppHost.idle(0);
		return a.getSupportFragmentManager().findFragmentById(fragment_content);
	}

	static Object get(Class<?> k, Object o, String n) throws Exception {
		java.lang.reflect.Field f = k.getDeclaredField(n);
		f.setAccessible(true);
		// A null object reads a static field.
		return f.get(o);
	}

	@Test
	public void startsOnDevicesThenEachTabShowsItsScreenAndIsRestored() {
		int[] tabs = { main_tab_device, main_tab_photograph, main_tab_location, main_tab_setting, main_tab_introduce };
		Class<?>[] screens = { DevicesFragment.class, PhotographFragment.class, GoogleLocationFragment.class,
				SettingFragment.class, IntroduceFragment.class };
		for (int k = 0; k < 21; k++) { // the start, then every tab after every other
			// For k from 5(m-1) to 5m-1 the tab index steps by m, so m = 2 gives 0,2,4,1,3, and
			// the step into the next group's 0 is m too. Since 5 is prime, m = 1..4 covers every
			// ordered pair of different tabs; k = 0 and k = 20 land on the start tab.
			int t = k % 5 * (k / 5 + 1) % 5;
			assertEquals(screens[t], tab(tabs[t]).getClass());
			for (int j = 0; j < 5; j++)
				assertEquals(j == t, ((RadioButton) a.findViewById(tabs[j])).isChecked());
			if (t == 4)
				assertTrue(AppHost.texts(a.findViewById(fragment_content)).contains(a.getString(R.string.introduce_text)));
		}
		// The activity must use the service AppHost provides.
		assertSame(AppHost.service, a.bleService);
		tab(main_tab_setting);
		Bundle b = new Bundle();
		c.saveInstanceState(b);
		// A new activity built from the saved bundle must come back on the setting tab.
		a = AppHost.start(b).get();
		assertTrue(((RadioButton) a.findViewById(main_tab_setting)).isChecked());
	}

	@Test
	public void phoneWithoutBleIsTurnedAway() {
		shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", false);
		a = Robolectric.buildActivity(MainActivity.class).create().get(); // finishing: Android goes on to destroy
		assertEquals(a.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void photographShootsOnShutterOrTagClick() throws Exception {
		Fragment f = tab(main_tab_photograph);
		ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) a.findViewById(camera_preview))
				.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : h.getCallbacks())
			cb.surfaceCreated(h);
		assertTrue(shadowOf((android.hardware.Camera) get(PhotographFragment.class, f, "camera")).isPreviewing());
		a.findViewById(shutter_btn).performClick();
		photoSaved();
		// A single click from the tag also takes a photo.
		a.sendBroadcast(new Intent("com.fb.ble.action.device_single_click").putExtra("device_address", MAC));
		AppHost.idle(0);
		photoSaved();
	}

	void photoSaved() {
		String t = ShadowToast.getTextOfLatestToast();
		// The path begins at the toast's first slash; deleting it proves the file exists and keeps
		// photos from piling up.
		String path = t.substring(t.indexOf('/'));
		assertEquals(a.getString(R.string.photo_saved, path), t);
		assertTrue(path.endsWith(".jpg") && new java.io.File(path).delete());
	}

	@Test
	public void settingsAreSavedAndTakeEffect() throws Exception {
		tab(main_tab_setting);
		((SeekBar) a.findViewById(range_seekbar)).setProgress(8);
		a.findViewById(notify_only_cb).performClick();
		a.findViewById(double_click_record_cb).performClick();
		// Of the two boxes, notify-only is checked in the stored settings right away; the
		// recording box shows in the toast after a double click.
		assertTrue(SettingsManager.getInstance(a).isNotifyOnly());
		a.bleService.connect(MAC);
		FakeTag.press(FakeTag.answer(a.bleService, MAC));
		assertEquals(-88, get(BleService.class, null, "rssiThreshold")); // range 8, for the new link
		FakeTag.press(FakeTag.gatt(a.bleService, MAC)); // a double click records sound
		AppHost.idle(0);
		assertEquals(a.getString(R.string.record_started), ShadowToast.getTextOfLatestToast());
		a.findViewById(map_select_row).performClick();
		assertEquals(MapSelectActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
