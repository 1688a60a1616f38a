/*
 * MapView whose touch handling hides a shared popup when a touch ends without the map handling it.
 */
package com.zalralix.etracing.antiloss.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;

class MyLocationMapView extends MapView {

	/**
	 * Static, so one popup reference is shared by every instance; while it is null, touches hide
	 * nothing.
	 */
	static PopupOverlay popupOverlay = null;

	public MyLocationMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLocationMapView(Context context) {
		super(context);
	}

	/**
	 * 在地图触摸事件中处理弹出窗口
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!super.onTouchEvent(event)) {
			if (popupOverlay != null && event.getAction() == MotionEvent.ACTION_UP)
				popupOverlay.hidePop();
		}
		// Always true, so the view keeps receiving the rest of each gesture.
		return true;
	}
}
