package com.zalralix.etracing.antiloss.ui;

import android.view.View;

/**
 * Chooses Google (provider 0).
 */
final class MapOptionOneClickListener implements View.OnClickListener {
	final MapSelectActivity activity;

	MapOptionOneClickListener(MapSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mapProviderHelper.setMapProvider(0);
		activity.mapOptionOneImage.setVisibility(View.VISIBLE);
		activity.mapOptionTwoImage.setVisibility(View.GONE);
	}
}
