/*
 * Base class over one private SharedPreferences file chosen by name at construction, giving
 * subclasses protected typed getters and setters.
 */
package com.zalralix.etracing.antiloss.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private SharedPreferences preferences;

    protected PrefsStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each put opens a new editor and commits synchronously, so every write of a single key blocks
     * until it is saved.
     */
    protected void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    protected void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    protected void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Getters return the given default when the key is absent.
     */
    protected int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    protected String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

}
