package com.zalralix.etracing.antiloss.ui;

/**
 * Every 30 s: while any tag is lost, look for it with the silent scan.
 */
final class LostScanRunnable implements Runnable {
	final MainActivity activity;

	LostScanRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.lostAddresses.isEmpty() && activity.bleService != null) {
			activity.bleService.startSilentScan();
		}
		activity.lostScanHandler.postDelayed(this, 30000);
	}
}
