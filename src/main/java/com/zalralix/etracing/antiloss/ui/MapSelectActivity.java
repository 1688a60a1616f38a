/*
 * Lets the user choose between the Google and Baidu maps by tapping one of two rows. A check image
 * appears on the row matching the stored provider: 0 marks the Google row and any other value the
 * Baidu row. GoogleMapClickListener and BaiduMapClickListener handle the taps.
 */
package com.zalralix.etracing.antiloss.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalralix.etracing.antiloss.BaseActivity;
import com.zalralix.etracing.antiloss.R;
import com.zalralix.etracing.antiloss.prefs.SettingsManager;
import com.zalralix.etracing.antiloss.view.TopTitleBar;

/**
 * 地图选择界面
 */
public class MapSelectActivity extends BaseActivity {
	private TopTitleBar titleBar;
	private View googleMapLayout;
	private View baiduMapLayout;
	ImageView googleMapImage;
	ImageView baiduMapImage;
	/**
	 * Must be set before initViews, which reads getMapProvider; onCreate keeps that order.
	 */
	SettingsManager settingsManager;

	private void initViews() {
		initTitleBar();
		googleMapLayout = findViewById(R.id.layout1);
		baiduMapLayout = findViewById(R.id.layout2);
		googleMapImage = (ImageView) findViewById(R.id.setting_img1);
		baiduMapImage = (ImageView) findViewById(R.id.setting_img2);
		// Exactly one of the two images is visible, so the marked row shows the current choice.
		if (settingsManager.getMapProvider() == 0) {
			googleMapImage.setVisibility(View.VISIBLE);
			baiduMapImage.setVisibility(View.GONE);
		} else {
			googleMapImage.setVisibility(View.GONE);
			baiduMapImage.setVisibility(View.VISIBLE);
		}

		googleMapLayout.setOnClickListener(new GoogleMapClickListener(
				this));

		baiduMapLayout.setOnClickListener(new BaiduMapClickListener(
				this));
	}
 
	private void initTitleBar() {
		titleBar = (TopTitleBar) this.findViewById(R.id.top_title_bar);
		titleBar.setTitle(getResources().getString(R.string.map_select));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_select);
		settingsManager = SettingsManager.getInstance(this);
		initViews();
	}
}
