/*
 * Tests the white-list request MainActivity makes at start to the URL kept in SettingsManager.
 * WhiteListServer answers over real HTTP, and the answer is stored under devName in
 * MyApplication.preferences. Asking to link a scanned tag that isn't on the list then opens a
 * dialog, and its negative button finishes the app. An unreachable URL stores no devName and
 * leaves the app running.
 */
package com.zalralix.etracing.antiloss.ui;

import static com.zalralix.etracing.antiloss.AppHost.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import com.zalralix.etracing.antiloss.AppHost;
import com.zalralix.etracing.antiloss.MyApplication;
import com.zalralix.etracing.antiloss.R;
import com.zalralix.etracing.antiloss.ble.FakeTag;
import com.zalralix.etracing.antiloss.prefs.SettingsManager;
import java.net.InetAddress;
import java.net.ServerSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import whitelist.WhiteListServer;

@RunWith(RobolectricTestRunner.class)
public class WhiteListTest {
	static final String M = "00:11:22:33:44:55";

	MainActivity start(String url) {
		// Set before the start, because the request is made as the activity starts.
		SettingsManager.getInstance(RuntimeEnvironment.getApplication()).setWhiteListUrl(url);
		return AppHost.start(null).get();
	}

	/** Polls up to 3 s for the answer of the real HTTP call. */
	boolean stored() throws Exception {
		for (int i = 0; i < 30 && !MyApplication.preferences.contains("devName"); i++) {
			Thread.sleep(100);
			// Main-looper work runs between the sleeps, so an answer handed to it can be stored.
			idle(0);
		}
		return MyApplication.preferences.contains("devName");
	}

	@Test
	public void answerIsStoredAndTagNotOnItIsRefused() throws Exception {
		WhiteListServer server = new WhiteListServer();
		MainActivity a = start(server.url());
		assertTrue(stored());
		assertEquals("", MyApplication.preferences.getString("devName", null));
		a.deviceFragment.getView().findViewById(R.id.left_btn).performClick();
		FakeTag.advertise(M, "iTag");
		idle(0);
		// Asking the adapter for row 0 gives its view without any layout pass.
		a.deviceFragment.adapter.getView(0, null, a.deviceFragment.listView).findViewById(R.id.operation_btn)
				.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.dev_tv_hint), shadowOf(d).getMessage());
		assertNull(FakeTag.gatt(AppHost.service, M));
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(a.isFinishing());
		server.stop();
	}

	@Test
	public void unreachableServerStoresNothing() throws Exception {
		// Port 0 binds a free loopback port; once it is closed nothing listens there, so the
		// request fails.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		MainActivity a = start("http://127.0.0.1:" + closed.getLocalPort() + "/");
		assertFalse(stored());
		assertFalse(a.isFinishing());
	}
}
