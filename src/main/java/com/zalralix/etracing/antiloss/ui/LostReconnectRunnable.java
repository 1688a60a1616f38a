package com.zalralix.etracing.antiloss.ui;

/**
 * Every 30 s: connect again each lost tag that the silent scan saw, then forget the sightings.
 */
final class LostReconnectRunnable implements Runnable {
	final MainActivity activity;

	LostReconnectRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.bleService != null) {
			for (Object address : activity.lostAddresses) {
				if (activity.timingAddresses.contains(address)) {
					activity.bleService.connect((String) address);
				}
			}
		}
		activity.timingAddresses.clear();
		activity.lostReconnectHandler.postDelayed(this, 30000);
	}
}
