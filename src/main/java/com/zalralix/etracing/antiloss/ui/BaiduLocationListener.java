/*
 * Handles one Baidu location result for MainActivity: a missing fix ends in the locate_fail toast,
 * and a fix passes its address and coordinates to saveLocation.
 */
package com.zalralix.etracing.antiloss.ui;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.zalralix.etracing.antiloss.R;

/**
 * Takes one fix, stops locating and records the place.
 */
public final class BaiduLocationListener implements BDLocationListener {
	final MainActivity activity;

	BaiduLocationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopped before anything else, so a later fix cannot record the place a second time.
		activity.baiduLocationClient.stop();
		if (location == null) {
			Toast.makeText(activity, R.string.locate_fail, Toast.LENGTH_SHORT).show();
		} else {
			activity.saveLocation(location.getAddrStr(), location.getLatitude(),
					location.getLongitude());
		}
	}
}
