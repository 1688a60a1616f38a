/*
 * Sets MainActivity's bleService when the binding is made and clears it when the binding is lost.
 */
package com.zalralix.etracing.antiloss.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalralix.etracing.antiloss.ble.ServiceBinder;

/**
 * Hands MainActivity the BleService while it is bound.
 */
final class BleServiceConnection implements ServiceConnection {
	final MainActivity activity;

	BleServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.bleService = ((ServiceBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Called when the bound service is lost unexpectedly, not on unbind; bleService stays null
		// until a new connection, so its users must check for null.
		activity.bleService = null;
	}
}
