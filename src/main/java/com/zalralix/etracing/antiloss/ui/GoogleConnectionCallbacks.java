/*
 * Connection callback of MainActivity's Google location client: onConnected calls
 * locateWithGoogle, so the location request runs once the connection exists.
 */
package com.zalralix.etracing.antiloss.ui;

import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Once the Google location client is connected, locate again.
 */
final class GoogleConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks {
	final MainActivity activity;

	GoogleConnectionCallbacks(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		activity.locateWithGoogle();
	}
}
