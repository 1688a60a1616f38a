package com.zalralix.etracing.antiloss.ui;

import android.content.Intent;
import android.view.View;

import com.zalralix.etracing.antiloss.model.DeviceState;

/**
 * Opens the device settings screen for the row's tag; its result comes back to DevicesFragment.
 */
final class ArrowClickListener implements View.OnClickListener {
	private final DeviceState device;
	final DeviceAdapter adapter;

	ArrowClickListener(DeviceAdapter adapter, DeviceState device) {
		this.adapter = adapter;
		this.device = device;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.fragment.getActivity(), DeviceSettingActivity.class);
		intent.putExtra("device_address", device.getName());
		adapter.fragment.startActivityForResult(intent, 1);
	}
}
