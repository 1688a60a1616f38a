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
	private View mapOptionOneLayout;
	private View mapOptionTwoLayout;
	ImageView mapOptionOneImage;
	ImageView mapOptionTwoImage;
	SettingsManager mapProviderHelper;

	private void initViews() {
		initTitleBar();
		mapOptionOneLayout = findViewById(R.id.layout1);
		mapOptionTwoLayout = findViewById(R.id.layout2);
		mapOptionOneImage = (ImageView) findViewById(R.id.setting_img1);
		mapOptionTwoImage = (ImageView) findViewById(R.id.setting_img2);
		if (mapProviderHelper.getMapProvider() == 0) {
			mapOptionOneImage.setVisibility(View.VISIBLE);
			mapOptionTwoImage.setVisibility(View.GONE);
		} else {
			mapOptionOneImage.setVisibility(View.GONE);
			mapOptionTwoImage.setVisibility(View.VISIBLE);
		}

		mapOptionOneLayout.setOnClickListener(new MapOptionOneClickListener(
				this));

		mapOptionTwoLayout.setOnClickListener(new MapOptionTwoClickListener(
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
		mapProviderHelper = SettingsManager.getInstance(this);
		initViews();
	}
}
