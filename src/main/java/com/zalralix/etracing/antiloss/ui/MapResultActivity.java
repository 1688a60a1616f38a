/*
 * Shows one of two swipeable lists, chosen by the int extra "state": 1 gives the lost history and
 * any other value gives the located devices. initList picks the title, list, adapter and adapter
 * callback for that mode. Item clicks in both modes go to ListItemClickListener.
 */
package com.zalralix.etracing.antiloss.ui;

import android.os.Bundle;

import com.zalralix.etracing.antiloss.BaseActivity;
import com.zalralix.etracing.antiloss.R;
import com.zalralix.etracing.antiloss.adapter.LocateAdapter;
import com.zalralix.etracing.antiloss.adapter.LostAdapter;
import com.zalralix.etracing.antiloss.db.DeviceStore;
import com.zalralix.etracing.antiloss.view.SwipeListView;
import com.zalralix.etracing.antiloss.view.TopTitleBar;

import java.util.ArrayList;
import java.util.List;

public class MapResultActivity extends BaseActivity {

	SwipeListView listView;
	private TopTitleBar titleBar;
	LocateAdapter locateAdapter;
	LostAdapter lostAdapter;
	List locateList = new ArrayList();
	List lostList = new ArrayList();
	/**
	 * Read once from the launching intent in initList.
	 */
	int listState = 0; // 1 丢失记录, 其他 定位列表

	private void initTitleBar(String title) {

		titleBar = (TopTitleBar) this.findViewById(R.id.top_title_bar);
		titleBar.setTitle(title);
		titleBar.setButton(0, null,
				new TitleBarBackListener(this));
	}

	public void initList() {
		listState = getIntent().getIntExtra("state", 0);
		listView = (SwipeListView) findViewById(R.id.map_result_listview);

		if (listState == 1) {
			initTitleBar(getResources().getString(R.string.lost_history));
			lostList = getLostList();
			lostAdapter = new LostAdapter(this, lostList,
					listView.getRightViewWidth(), new LostAdapterCallback(this));
			// Only the adapter for the chosen mode is created; the other stays null.
			listView.setAdapter(lostAdapter);
		} else {
			initTitleBar(getResources().getString(R.string.locate_list));
			locateList = getLocateList();
			locateAdapter = new LocateAdapter(this, locateList,
					listView.getRightViewWidth(), new LocateAdapterCallback(
							this));
			listView.setAdapter(locateAdapter);
		}

		listView.setOnItemClickListener(new ListItemClickListener(this));

	}

	/**
	 * Appends DeviceStore's records to locateList and returns that same list, which the adapter
	 * then holds.
	 */
	public List getLocateList() {
		locateList.addAll(DeviceStore.getLocatedDevices());
		return locateList;
	}

	public List getLostList() {
		lostList.addAll(DeviceStore.getLostHistory());
		return lostList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_result_layout);
		initList();
	}
}
