/*
 * Re-enables the Bluetooth adapter of the receiver's MainActivity without closing any dialog or
 * reconnecting tags.
 */
package com.zalralix.etracing.antiloss.ui;

/**
 * Turns Bluetooth back on.
 */
final class RestartBleOnlyRunnable implements Runnable {
	final MainActivity.BleReceiver receiver;

	RestartBleOnlyRunnable(MainActivity.BleReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		receiver.mainActivity.bluetoothAdapter.enable();
	}
}
