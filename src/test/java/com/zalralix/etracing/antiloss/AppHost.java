package com.zalralix.etracing.antiloss;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalralix.etracing.antiloss.ble.BleService;
import com.zalralix.etracing.antiloss.prefs.SettingsManager;
import com.zalralix.etracing.antiloss.ui.DevicesFragment;
import com.zalralix.etracing.antiloss.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The host's part of a run (what the phone does around the app): declares BLE, grants the
 * permissions, turns Bluetooth on, creates the real BleService and hands its binder to
 * bindService. The app itself is started as the launcher starts it.
 */
public final class AppHost {

    public static BleService service;

    public static ActivityController<MainActivity> start(Bundle savedState) {
        Application app = RuntimeEnvironment.getApplication();
        DevicesFragment.warningStates.clear(); // static: a new run of the app starts without it
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        // No run reaches the white-list URL the code names: unless a test chose one, a closed port here.
        if (!app.getSharedPreferences("settings", Context.MODE_PRIVATE).contains("white_list_url")) {
            SettingsManager.getInstance(app).setWhiteListUrl("http://127.0.0.1:1/");
        }
        service = Robolectric.buildService(BleService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BleService.class), service.onBind(null));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        if (savedState == null) {
            controller.setup();
        } else {
            controller.setup(savedState);
        }
        idle(0);
        return controller;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts of the visible views under root, one per line. */
    public static String texts(View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
