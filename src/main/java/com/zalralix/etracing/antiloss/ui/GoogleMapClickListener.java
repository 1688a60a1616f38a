/*
 * Stores provider 0 in MapSelectActivity's settings and shows the Google image while hiding the
 * Baidu one, the mirror of BaiduMapClickListener.
 */
package com.zalralix.etracing.antiloss.ui;

import android.view.View;

/**
 * Chooses Google (provider 0).
 */
final class GoogleMapClickListener implements View.OnClickListener {
	final MapSelectActivity activity;

	GoogleMapClickListener(MapSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.settingsManager.setMapProvider(0);
		activity.googleMapImage.setVisibility(View.VISIBLE);
		activity.baiduMapImage.setVisibility(View.GONE);
	}
}
