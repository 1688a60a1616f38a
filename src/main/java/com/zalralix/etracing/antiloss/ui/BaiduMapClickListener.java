/*
 * Stores provider 1 in MapSelectActivity's settings and shows the Baidu image while hiding the
 * Google one, so the screen marks the current choice.
 */
package com.zalralix.etracing.antiloss.ui;

import android.view.View;

/**
 * Chooses Baidu (provider 1).
 */
final class BaiduMapClickListener implements View.OnClickListener {
	final MapSelectActivity activity;

	BaiduMapClickListener(MapSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.settingsManager.setMapProvider(1);
		activity.googleMapImage.setVisibility(View.GONE);
		activity.baiduMapImage.setVisibility(View.VISIBLE);
	}
}
