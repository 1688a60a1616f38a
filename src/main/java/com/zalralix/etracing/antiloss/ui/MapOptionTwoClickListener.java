package com.zalralix.etracing.antiloss.ui;

import android.view.View;

/**
 * Chooses Baidu (provider 1).
 */
final class MapOptionTwoClickListener implements View.OnClickListener {
	final MapSelectActivity activity;

	MapOptionTwoClickListener(MapSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mapProviderHelper.setMapProvider(1);
		activity.mapOptionOneImage.setVisibility(View.GONE);
		activity.mapOptionTwoImage.setVisibility(View.VISIBLE);
	}
}
