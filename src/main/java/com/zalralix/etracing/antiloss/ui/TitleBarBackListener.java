package com.zalralix.etracing.antiloss.ui;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's Back button closes the screen.
 */
final class TitleBarBackListener implements View.OnClickListener {
	final Activity activity;

	TitleBarBackListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
