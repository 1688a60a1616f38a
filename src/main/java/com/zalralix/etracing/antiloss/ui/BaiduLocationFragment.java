package com.zalralix.etracing.antiloss.ui;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.PopupOverlay;
import com.zalralix.etracing.antiloss.R;

/**
 * The Location tab with Baidu: as with Google, but the last place shows in a popup on the map.
 */
public class BaiduLocationFragment extends GoogleLocationFragment {

	@Override
	void showLastRecord(FrameLayout content, String text) {
		MyLocationMapView mapView = new MyLocationMapView(getActivity());
		content.addView(mapView);
		MyLocationMapView.popupOverlay = new PopupOverlay(mapView);
		TextView popup = new TextView(getActivity());
		popup.setBackgroundResource(R.color.popup);
		popup.setPadding(16, 16, 16, 16);
		popup.setText(text);
		MyLocationMapView.popupOverlay.showPopup(popup);
	}
}
