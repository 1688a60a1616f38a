/*
 * Drives the devices tab of MainActivity under Robolectric. tag() starts the activity, scans for a
 * simulated tag through FakeTag and links it. The tests then press the tag, send warning
 * broadcasts, swipe rows or open the settings screen. They check the row text and flashing, the
 * tone and vibration, stored tag values and notifications. The Tone shadow replaces ToneGenerator
 * and keeps the last volume and tone type in static fields. row() and dbl() idle 300 ms so posted
 * handler work has run before each check.
 */
package com.zalralix.etracing.antiloss.ui;

import static android.media.ToneGenerator.*;
import static com.zalralix.etracing.antiloss.AppHost.*;
import static com.zalralix.etracing.antiloss.db.DeviceStore.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.media.*;
import android.view.*;
import android.widget.*;
import com.zalralix.etracing.antiloss.R;
import com.zalralix.etracing.antiloss.ble.FakeTag;
import com.zalralix.etracing.antiloss.prefs.SettingsManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DevicesTabTest.Tone.class)
public class DevicesTabTest {
	static String M = "00:11:22:33:44:55";
	org.robolectric.android.controller.ActivityController<MainActivity> c;
	MainActivity a;
	DevicesFragment f;
	BluetoothGatt g;

	// phone alarm; type -1: silent
	@Implements(ToneGenerator.class)
	public static class Tone {
		/**
		 * vol keeps the second constructor argument, the volume; type keeps the tone given to the
		 * last startTone.
		 */
		static int vol, type;
		@Implementation protected void __constructor__(int s, int v) { vol = v; }
		@Implementation protected boolean startTone(int t, int d) { type = t; return true; }
		@Implementation protected void stopTone() { type = -1; }
	}

	void tag() {
		a = (c = start(null)).get();
		f = a.deviceFragment;
		// The fields are static, so the type is reset before the activity starts; a tone left by
		// an earlier test then can't satisfy or break a check.
		Tone.type = -1;
		f.getView().findViewById(R.id.left_btn).performClick();
		idle(0);
		FakeTag.advertise(M, "iTag");
		a.bleService.connect(M);
		// answer() completes the link and returns the gatt that later presses and disconnects go
		// through.
		g = FakeTag.answer(a.bleService, M);
	}

	View row() {
		idle(300);
		// Gives null once the list has no rows, as after the delete in the swipe test.
		return f.listView.getChildAt(0);
	}

	boolean flashing() {
		// During an alarm the row's left part gets an AnimationDrawable background; any other
		// background counts as not flashing.
		return row().findViewById(R.id.dev_item_left).getBackground() instanceof AnimationDrawable;
	}

	void silent() {
		assertEquals(-1, Tone.type);
		// Silent means no tone is playing and no vibration runnable is still queued on the
		// fragment's handler.
		assertFalse(f.vibrateHandler.hasCallbacks(f.vibrateRunnable));
	}

	void dbl() {
		FakeTag.press(g);
		FakeTag.press(g);
		// Two presses in a row make one double click.
		idle(300);
	}

	int icon() {
		var d = row().<ImageView>findViewById(R.id.icon_img).getDrawable();
		// The resource the icon was created from, or 0 with no drawable, so a picture chosen in
		// the settings is told apart from R.drawable.device_icon.
		return d == null ? 0 : shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void rowShowsTagAndDoubleClickRingsPhoneUntilTapped() {
		tag();
		assertEquals("iTag\nConnected\nRing\nDelete\n", texts(row()));
		assertFalse(flashing());
		// The ring uses the sixth and seventh values here (3, mode 1): 3 becomes tone volume 30
		// and mode 1 the SUP ringtone. The last test's loss uses the fourth and fifth (7, mode 2),
		// giving 70 and TONE_CDMA_HIGH_L.
		save(M, "iTag", null, 5, 0, 3, 1, true, false);
		dbl();
		assertTrue(flashing());
		assertEquals(TONE_SUP_RINGTONE, Tone.type);
		assertEquals(30, Tone.vol);
		assertEquals(250, shadowOf(f.vibrator).getMilliseconds());
		// Tapping the ringing row is what stops the ring and the flashing.
		f.listView.performItemClick(row(), 0, 0);
		silent();
		assertFalse(flashing());
	}

	@Test
	public void turnedScreenEndsItsAlarmButKeepsTheLink() {
		tag();
		// A warning broadcast for the tag's address starts its alarm without any disconnect.
		a.sendBroadcast(new Intent("com.fb.ble.action.antiloss_waring").putExtra("device_address", M));
		idle(300);
		assertNotEquals(-1, Tone.type);
		c.recreate(); // not leaving the app: the process and its service go on
		silent();
		// Besides the sound, the pending warning message for this address is gone, while the link
		// stays up.
		assertFalse(f.warningHandler.hasMessages(f.getMessageId(M)));
		assertTrue(shadowOf(g).isConnected());
	}

	@Test
	public void swipeRevealsRemoveThatDropsTheTag() {
		tag();
		dbl();
		f.getView().findViewById(R.id.right_btn).performClick();
		// right_btn only shows a hint that rows are removed by swiping.
		assertEquals(a.getString(R.string.slide_delete), ShadowToast.getTextOfLatestToast());
		View r = row();
		// Down at x 300, moves to 250 and 100, up at 100: a drag to the left on the first row (its
		// top plus 9 keeps y inside it). It must scroll the row by the hidden right view's width.
		for (int[] e : new int[][] { { 0, 300 }, { 2, 250 }, { 2, 100 }, { 1, 100 } }) {
			f.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], r.getTop() + 9, 0));
		}
		assertEquals(f.listView.getRightViewWidth(), r.getScrollX());
		r.findViewById(R.id.dev_item_right).performClick();
		assertFalse(shadowOf(g).isConnected());
		silent();
		assertNull(row());
	}

	@Test
	public void arrowOpensSettingsWhoseReconnectAndSaveComeBack() {
		tag();
		var s = settings(R.id.reconnect_btn);
		// Reconnect ends the settings screen with result 1, which back() hands on; the tag is
		// linked again (state 1).
		assertEquals(1, shadowOf(s).getResultCode());
		assertFalse(a.lostMode); // the drop raised no loss
		assertEquals(1, f.devices.get(0).getConnectionState());
		assertEquals(R.drawable.device_icon, icon());
		s = settings(R.id.picture_img);
		// The picture request gets RESULT_OK (-1) with a 4×4 bitmap under "data", which ends up in
		// a file at the tag's picture path.
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), -1,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		s.<EditText>findViewById(R.id.label_et).setText("Bag");
		s.<SeekBar>findViewById(R.id.alarm_volume_sb).setProgress(7);
		s.<Spinner>findViewById(R.id.alarm_mode_sp).setSelection(2);
		s.<SeekBar>findViewById(R.id.find_volume_sb).setProgress(3);
		s.<Spinner>findViewById(R.id.find_mode_sp).setSelection(1);
		s.<CheckBox>findViewById(R.id.alarm_cb).setChecked(false);
		s.<CheckBox>findViewById(R.id.double_alarm_cb).setChecked(true);
		s.findViewById(R.id.save_btn).performClick();
		back(s);
		// In order: name Bag, alarm volume 7, mode 2, disconnect volume 3, mode 1, alarm off,
		// double alarm on.
		assertEquals("Bag7231falsetrue", getName(M) + getAlarmVolume(M) + getAlarmMode(M)
				+ getDisconnectAlarmVolume(M) + getDisconnectAlarmMode(M) + supportsAlarm(M) + isDoubleAlarm(M));
		assertTrue(new java.io.File(findDevice(M).getPicturePath()).exists());
		assertTrue(texts(row()).startsWith("Bag\nConnected"));
		assertNotEquals(R.drawable.device_icon, icon());
		g.disconnect();
		idle(300);
		assertTrue(a.lostMode); // a real loss is reported, silent as the alarm is off
		assertEquals(-1, Tone.type);
	}

	/**
	 * The request made by the last settings() call; back() answers it.
	 */
	ShadowActivity.IntentForResult started;

	Activity settings(int button) {
		row().findViewById(R.id.arrow_img).performClick();
		started = shadowOf(a).getNextStartedActivityForResult();
		var i = started.intent;
		// The low 16 bits carry the request code 1, and the support library puts the fragment's
		// index above them.
		assertEquals(DeviceSettingActivity.class.getName() + M + 1, i.getComponent().getClassName()
				+ i.getStringExtra("device_address") + (started.requestCode & 0xffff));
		assertTrue(started.requestCode > 0xffff); // from the fragment
		var s = Robolectric.buildActivity(DeviceSettingActivity.class, i).setup().get();
		s.findViewById(button).performClick();
		// Reconnect closes the settings screen at once, so its result is sent here; other buttons
		// leave the screen open for the caller.
		if (button == R.id.reconnect_btn) back(s);
		return s;
	}

	void back(Activity s) {
		// Replays the settings screen's result code and data as the answer to the started request,
		// then idles so the list can refresh.
		shadowOf(a).receiveResult(started.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		idle(300);
	}

	@Test
	public void doubleClickInRecordModeTogglesRecording() throws Exception {
		tag();
		// Mode 1 makes a double click start or stop a sound recording instead of ringing.
		SettingsManager.getInstance(a).setDoubleClickMode(1);
		dbl();
		var r = MainActivity.class.getDeclaredField("audioRecorder");
		r.setAccessible(true);
		var m = shadowOf((MediaRecorder) r.get(a));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, m.getState());
		assertNotNull(m.getOutputPath());
		assertEquals(-1, Tone.type);
		dbl();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, m.getState());
	}

	@Test
	public void alarmsFollowTagSettingsNotifyOnlyAndBackground() {
		tag();
		save(M, "iTag", null, 7, 2, 5, 0, true, false);
		SettingsManager s = SettingsManager.getInstance(a);
		s.setNotifyOnly(true);
		// With notify-only set, the warning flashes the row but plays no tone and posts no
		// notification.
		a.sendBroadcast(new Intent("com.fb.ble.action.antiloss_waring").putExtra("device_address", M));
		assertTrue(flashing());
		assertEquals(-1, Tone.type);
		var n = shadowOf(a.getSystemService(NotificationManager.class));
		assertEquals(0, n.size());
		s.setNotifyOnly(false);
		var p = new RunningAppProcessInfo(a.getPackageName(), 0, null);
		p.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		// With the app's process marked cached, the disconnect rings with the fourth and fifth
		// stored values and posts the out-of-range notification.
		shadowOf(a.getSystemService(ActivityManager.class)).setProcesses(java.util.List.of(p));
		g.disconnect();
		idle(300);
		assertEquals(TONE_CDMA_HIGH_L, Tone.type);
		assertEquals(70, Tone.vol);
		var x = n.getAllNotifications().get(0).extras;
		assertEquals("Anti-loss warning|iTag is out of range",
				x.getCharSequence(Notification.EXTRA_TITLE) + "|" + x.getCharSequence(Notification.EXTRA_TEXT));
	}
}
