package com.zalralix.etracing.antiloss.ui;

/**
 * Every 30 s: while any tag is lost, look for it with the silent scan.
 */
final class FirstTimeoutRunnable implements Runnable {
	final MainActivity activity;

	FirstTimeoutRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.lostAddresses.isEmpty() && activity.bleService != null) {
			activity.bleService.startSilentScan();
		}
		activity.firstHandler.postDelayed(this, 30000);
	}
}
