package com.zalralix.etracing.antiloss.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.util.List;

/**
 * Finds the address of a Google fix off the main thread, stops locating and records the place.
 */
final class LocateWithGoogleTask extends AsyncTask<Location, Void, String> {
	final MainActivity activity;
	private final Context context;
	private Location location;

	LocateWithGoogleTask(MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected String doInBackground(Location... locations) {
		location = locations[0];
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				return addresses.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			// no address: the place is recorded by its coordinates alone
		}
		return null;
	}

	@Override
	protected void onPostExecute(String place) {
		activity.googleLocationClient.disconnect();
		activity.saveLocation(place, location.getLatitude(), location.getLongitude());
	}
}
