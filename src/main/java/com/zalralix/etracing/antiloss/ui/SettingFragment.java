/*
 * Binds four settings controls to SettingsManager: each control shows the stored value when the
 * view is built and writes back on every change. A range change also asks a bound BleService to
 * reload it, and the map row opens MapSelectActivity.
 */
package com.zalralix.etracing.antiloss.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.zalralix.etracing.antiloss.R;
import com.zalralix.etracing.antiloss.ble.BleService;
import com.zalralix.etracing.antiloss.prefs.SettingsManager;

/**
 * Range, notify-only, double-click mode and the map choice.
 */
public class SettingFragment extends Fragment implements SeekBar.OnSeekBarChangeListener,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private SettingsManager settings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
		settings = SettingsManager.getInstance(getActivity());
		SeekBar range = (SeekBar) rootView.findViewById(R.id.range_seekbar);
		// Set before the listener is attached, so showing the stored value neither writes it back
		// nor reloads the service; the same order holds for both checkboxes.
		range.setProgress(settings.getRange());
		range.setOnSeekBarChangeListener(this);
		CheckBox notifyOnly = (CheckBox) rootView.findViewById(R.id.notify_only_cb);
		notifyOnly.setChecked(settings.isNotifyOnly());
		notifyOnly.setOnCheckedChangeListener(this);
		CheckBox record = (CheckBox) rootView.findViewById(R.id.double_click_record_cb);
		// Only a stored mode of 1 shows checked; any other mode shows unchecked and is rewritten
		// as 0 only when the user toggles.
		record.setChecked(settings.getDoubleClickMode() == 1);
		record.setOnCheckedChangeListener(this);
		rootView.findViewById(R.id.map_select_row).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		settings.setRange(progress);
		BleService bleService = ((MainActivity) getActivity()).getBleService();
		// With no bound service the new range is only stored.
		if (bleService != null) {
			bleService.loadRange();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the two checkboxes share this listener, so any other id is the double-click box:
		// checked stores mode 1, unchecked 0.
		if (buttonView.getId() == R.id.notify_only_cb) {
			settings.setNotifyOnly(isChecked);
		} else {
			settings.setDoubleClickMode(isChecked ? 1 : 0);
		}
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(getActivity(), MapSelectActivity.class));
	}
}
