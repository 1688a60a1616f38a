/*
 * Keeps the running Application in a static field, opens the private "itcast" preferences into the
 * static preferences field and sets up the image loader with its default configuration, all once
 * when the process starts.
 */
package com.zalralix.etracing.antiloss;

import android.app.Application;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * The "itcast" file: MainActivity sets itcastPrefs and writes the white list there,
     * preferences reads it back.
     */
    public static SharedPreferences itcastPrefs;
    public static SharedPreferences preferences;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, and DeviceStore compares against this
        // instance to decide when to reopen its database.
        instance = this;
        preferences = getSharedPreferences("itcast", MODE_PRIVATE);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
