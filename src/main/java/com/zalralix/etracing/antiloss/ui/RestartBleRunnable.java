package com.zalralix.etracing.antiloss.ui;

import com.zalralix.etracing.antiloss.model.DeviceState;

/**
 * Turns Bluetooth back on, closes the restart dialog and links again the tags shown connected.
 */
final class RestartBleRunnable implements Runnable {
	final MainActivity.BleReceiver receiver;

	RestartBleRunnable(MainActivity.BleReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		MainActivity activity = receiver.mainActivity;
		activity.bluetoothAdapter.enable();
		activity.deviceFragment.dismissProgressDialog();
		for (DeviceState device : activity.deviceFragment.devices) {
			if (device.getConnectionState() == 1 || device.getConnectionState() == 3) {
				activity.bleService.connect(device.getName());
			}
		}
	}
}
