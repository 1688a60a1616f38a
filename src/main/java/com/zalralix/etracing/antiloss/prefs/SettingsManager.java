package com.zalralix.etracing.antiloss.prefs;

import android.content.Context;

/**
 * The app's settings: map provider, alarm mode, double-click mode, range and the white-list URL.
 */
public class SettingsManager extends PrefsStore {

    private SettingsManager(Context context) {
        super(context, "settings");
    }

    public static SettingsManager getInstance(Context context) {
        return new SettingsManager(context);
    }

    /**
     * 0 Google, 1 Baidu.
     */
    public int getMapProvider() {
        return getInt("map_provider", 0);
    }

    public void setMapProvider(int provider) {
        putInt("map_provider", provider);
    }

    /**
     * True: a lost or out-of-range tag only flashes its row.
     */
    public boolean isNotifyOnly() {
        return getBoolean("notify_only", false);
    }

    public void setNotifyOnly(boolean notifyOnly) {
        putBoolean("notify_only", notifyOnly);
    }

    /**
     * 0 find the phone, 1 record sound.
     */
    public int getDoubleClickMode() {
        return getInt("double_click_mode", 0);
    }

    public void setDoubleClickMode(int mode) {
        putInt("double_click_mode", mode);
    }

    /**
     * Sensitivity of the out-of-range alarm, 0 to 10.
     */
    public int getRange() {
        return getInt("range", 5);
    }

    public void setRange(int range) {
        putInt("range", range);
    }

    public String getWhiteListUrl() {
        return getString("white_list_url", "http://server.example/api/device/white_list");
    }

    public void setWhiteListUrl(String url) {
        putString("white_list_url", url);
    }
}
