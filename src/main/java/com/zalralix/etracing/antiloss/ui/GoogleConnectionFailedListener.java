/*
 * Reports a failed connection of the Google location client with the same locate_fail toast the
 * Baidu listener shows for a missing fix; the ConnectionResult is not read.
 */
package com.zalralix.etracing.antiloss.ui;

import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.zalralix.etracing.antiloss.R;

final class GoogleConnectionFailedListener implements GooglePlayServicesClient.OnConnectionFailedListener {
	final MainActivity activity;

	GoogleConnectionFailedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Toast.makeText(activity, R.string.locate_fail, Toast.LENGTH_SHORT).show();
	}
}
