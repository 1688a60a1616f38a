/*
 * Stand-in for the Baidu map SDK's popup, which no registry serves: shows a view on the map
 * view and hides it.
 */
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class PopupOverlay {

    private final MapView mapView;
    private View popup;

    public PopupOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void showPopup(View view) {
        hidePop();
        popup = view;
        mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void hidePop() {
        if (popup != null) {
            mapView.removeView(popup);
            popup = null;
        }
    }
}
