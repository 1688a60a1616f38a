/*
 * Builds the Location tab from DeviceStore's located records and opens MapResultActivity from
 * either button. showLastRecord is the one step that depends on the map provider: here it adds a
 * plain TextView, and BaiduLocationFragment overrides it to show the same text in a popup over a
 * map.
 */
package com.zalralix.etracing.antiloss.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalralix.etracing.antiloss.R;
import com.zalralix.etracing.antiloss.adapter.LocateAdapter;
import com.zalralix.etracing.antiloss.db.DeviceStore;
import com.zalralix.etracing.antiloss.model.TimedRecord;

import java.util.List;

/**
 * The Location tab with Google: the last recorded place as text, and buttons to the located list
 * and the lost history.
 */
public class GoogleLocationFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_location, container, false);
		rootView.findViewById(R.id.locate_list_btn).setOnClickListener(this);
		rootView.findViewById(R.id.lost_history_btn).setOnClickListener(this);
		List<TimedRecord> records = DeviceStore.getLocatedDevices();
		// getLocatedDevices lists newest first, so item 0 is the latest place; with no records the
		// no_record string is shown instead.
		showLastRecord((FrameLayout) rootView.findViewById(R.id.location_content),
				records.isEmpty() ? getString(R.string.no_record)
						: LocateAdapter.describe(getActivity(), records.get(0)));
		return rootView;
	}

	void showLastRecord(FrameLayout content, String text) {
		TextView textView = new TextView(getActivity());
		textView.setText(text);
		content.addView(textView);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), MapResultActivity.class);
		// The "state" extra tells MapResultActivity which list to show: 1 for the lost history, 0
		// for the located list.
		intent.putExtra("state", v.getId() == R.id.lost_history_btn ? 1 : 0);
		startActivity(intent);
	}
}
