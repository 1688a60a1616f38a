/*
 * Vibration loop for local alarms: each run vibrates for 250 ms and reposts itself 1 s later until
 * removeCallbacks stops it.
 */
package com.zalralix.etracing.antiloss.ui;

final class VibrateRunnable implements Runnable {
	final DevicesFragment fragment;
	
	VibrateRunnable(DevicesFragment fragment){
		this.fragment = fragment;
	}

	        @Override
	        public void run() {
	        	fragment.vibrator.vibrate(250);
	        	fragment.vibrateHandler.postDelayed(this, 1000);
	        }
	    }
