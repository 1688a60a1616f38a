/*
 * Hosts the app's five tabs (devices, photo, location, settings, introduction) as fragments
 * swapped in one container, and relays broadcasts from the Bluetooth LE service to them. onCreate
 * checks for BLE support and registers BleReceiver for the device actions. It then binds and
 * starts BleService, configures the Baidu location client and builds the tabs, and schedules the
 * lost-scan and lost-reconnect runnables. BleReceiver keeps the lostAddresses, warningAddresses
 * and timingAddresses lists and updates device states in DevicesFragment. It turns a single click
 * into stopping an alarm, taking a photo or locating the phone. Before each location request,
 * selectedLocationName and lostMode are set, and saveLocation reads both to choose where a record
 * goes.
 */
package com.zalralix.etracing.antiloss.ui;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalralix.etracing.antiloss.BaseActivity;
import com.zalralix.etracing.antiloss.MyApplication;
import com.zalralix.etracing.antiloss.R;
import com.zalralix.etracing.antiloss.ble.BleService;
import com.zalralix.etracing.antiloss.db.DeviceStore;
import com.zalralix.etracing.antiloss.model.DeviceState;
import com.zalralix.etracing.antiloss.prefs.SettingsManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Static, so the value outlives a recreated activity within the process. The single-click
	 * handler reads it with photographTab to decide whether a click takes a photo.
	 */
	static int currentTab = 0;// 0 设备 1 拍照 2 定位 3 设置 4 介绍
	/**
	 * File "state", key "states": holds the last chosen tab index, which initTabs reads back when
	 * the activity is recreated.
	 */
	private SharedPreferences statePrefs;
	private SharedPreferences.Editor statePrefsEditor;
	SharedPreferences.Editor itcastPrefsEditor;
	BluetoothAdapter bluetoothAdapter;
	BleService bleService;
	private RadioButton deviceTab, locationTab, settingTab, introduceTab;
	RadioButton photographTab;
	private Fragment currentFragment = null;
	DevicesFragment deviceFragment;
	PhotographFragment photographFragment;
	private GoogleLocationFragment googleLocationFragment;
	private SettingFragment settingFragment;
	private BaiduLocationFragment baiduLocationFragment;
	private IntroduceFragment introduceFragment;

	/**
	 * Raw lists of address strings. dev_add_lost adds an address here only if it is absent. Both
	 * lost_remove and services_discovered remove every copy of an address from this list and from
	 * warningAddresses.
	 */
	List lostAddresses = new ArrayList();
	List warningAddresses = new ArrayList();
	/**
	 * Gets one entry per timing_found broadcast, with no duplicate check.
	 */
	List timingAddresses = new ArrayList();

	String selectedAddress;
	String selectedLocationName;
	/**
	 * lostScanTask and lostReconnectTask first run 30000 ms (30 s) after onCreate, and onDestroy
	 * removes both from their handlers.
	 */
	Handler lostScanHandler = new Handler();
	private Runnable lostScanTask = new LostScanRunnable(this);

	Handler lostReconnectHandler = new Handler();
	private Runnable lostReconnectTask = new LostReconnectRunnable(this);

	private BleReceiver bleReceiver;
	private ServiceConnection bleServiceConnection = new BleServiceConnection(
			this);

	LocationClient baiduLocationClient;
	public BaiduLocationListener baiduLocationListener = new BaiduLocationListener(
			this);
	/**
	 * Delays the Bluetooth restart runnables: 2000 ms after restart_ble, 3000 ms after
	 * restart_ble1.
	 */
	Handler restartHandler = new Handler();
	com.google.android.gms.location.LocationClient googleLocationClient;
	SettingsManager settingsManager;
	/**
	 * True for a device_lost location request and false for a single-click one. saveLocation uses
	 * it to pick the lost history or the located list, and locateWithGoogle uses it to suppress
	 * the "service invalid" toast.
	 */
	boolean lostMode = false;
	/**
	 * Non-null only while a recording runs; toggleAudioRecord uses that to decide between starting
	 * and stopping.
	 */
	private MediaRecorder audioRecorder;
	GooglePlayServicesClient.ConnectionCallbacks googleConnectionCallbacks = new GoogleConnectionCallbacks(
			this);
	GooglePlayServicesClient.OnConnectionFailedListener googleConnectionFailedListener = new GoogleConnectionFailedListener(
			this);

	/**
	 * Request code 1 is the enable-Bluetooth request from onResume. Declining it finishes the
	 * activity, and all other results go to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_CANCELED) {
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The five tabs are unchecked by hand here. Each setChecked(false) fires this listener again
	 * with isChecked false, which the check below ignores, so the calls do not recurse.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.main_tab_device: // 设备
				if (deviceFragment == null)
					deviceFragment = new DevicesFragment();
				switchFragment(this, deviceFragment, null, null);
				photographTab.setChecked(false);
				locationTab.setChecked(false);
				settingTab.setChecked(false);
				introduceTab.setChecked(false);
				currentTab = 0;
				saveTabState(currentTab);
				break;
			case R.id.main_tab_photograph: // 摄像
				if (photographFragment == null)
					photographFragment = new PhotographFragment();
				switchFragment(this, photographFragment, null, null);
				currentTab = 1;
				deviceTab.setChecked(false);
				locationTab.setChecked(false);
				settingTab.setChecked(false);
				introduceTab.setChecked(false);
				saveTabState(currentTab);
				break;
			// Provider 1 is Baidu, and any other value means Google. If Google Play services do
			// not report SUCCESS, only a toast appears: the previous fragment stays in the
			// container, but index 2 is still saved.
			case R.id.main_tab_location: // 定位
				currentTab = 2;
				saveTabState(currentTab);
				if (settingsManager.getMapProvider() == 1) {
					if (baiduLocationFragment == null) {
						baiduLocationFragment = new BaiduLocationFragment();
					}
					switchFragment(this, baiduLocationFragment, null, null); // 百度地图
				} else {
					int num = GooglePlayServicesUtil
							.isGooglePlayServicesAvailable(getApplicationContext());
					System.out.println("num------: " + num);
					if (num == ConnectionResult.SUCCESS) { // 可以使用谷歌服务
						if (googleLocationFragment == null) {
							googleLocationFragment = new GoogleLocationFragment();
						}
						switchFragment(this, googleLocationFragment, null, null); // 谷歌地图
					} else {
						Toast.makeText(
								this,
								getResources().getString(
										R.string.not_support_google), 1000)
								.show();
					}
				}
				deviceTab.setChecked(false);
				photographTab.setChecked(false);
				settingTab.setChecked(false);
				introduceTab.setChecked(false);
				break;
			case R.id.main_tab_setting: // 设置
				currentTab = 3;
				saveTabState(currentTab);
				if (settingFragment == null)
					settingFragment = new SettingFragment();
				switchFragment(this, settingFragment, null, null);
				deviceTab.setChecked(false);
				photographTab.setChecked(false);
				locationTab.setChecked(false);
				introduceTab.setChecked(false);
				break;
			case R.id.main_tab_introduce: // 介绍
				currentTab = 4;
				saveTabState(currentTab);
				if (introduceFragment == null) {
					introduceFragment = new IntroduceFragment();
				}
				switchFragment(this, introduceFragment, null, null);
				deviceTab.setChecked(false);
				photographTab.setChecked(false);
				locationTab.setChecked(false);
				settingTab.setChecked(false);
				break;
			}
		}
	}

	/**
	 * Must run after setContentView and after settingsManager is set, because loadWhiteList reads
	 * it. The prefs editor is created first because setChecked(true) below calls onCheckedChanged,
	 * which calls saveTabState.
	 */
	private void initTabs(Bundle savedInstanceState) {
		statePrefs = getSharedPreferences("state",
				MainActivity.MODE_APPEND);
		statePrefsEditor = statePrefs.edit();
		deviceTab = (RadioButton) this.findViewById(R.id.main_tab_device);
		photographTab = (RadioButton) this
				.findViewById(R.id.main_tab_photograph);
		locationTab = (RadioButton) this.findViewById(R.id.main_tab_location);
		settingTab = (RadioButton) this.findViewById(R.id.main_tab_setting);
		introduceTab = (RadioButton) this.findViewById(R.id.main_tab_introduce);
		deviceTab.setOnCheckedChangeListener(this);
		photographTab.setOnCheckedChangeListener(this);
		locationTab.setOnCheckedChangeListener(this);
		settingTab.setOnCheckedChangeListener(this);
		introduceTab.setOnCheckedChangeListener(this);

		// Assigns the application-wide static itcastPrefs, so it is only set once this method has
		// run.
		MyApplication.itcastPrefs = MainActivity.this.getSharedPreferences(
				"itcast", MainActivity.MODE_PRIVATE);
		itcastPrefsEditor = MyApplication.itcastPrefs.edit();
		loadWhiteList();
		// On a fresh start the device tab opens. On recreation, currentFragment is restored first
		// so that switchFragment detaches it instead of leaving it beside the new one. A saved
		// index outside 0–4 checks no tab.
		if (savedInstanceState == null) {
			// 初始化设备列表界面
			deviceTab.setChecked(true);
		} else {
			currentFragment = getSupportFragmentManager().getFragment(
					savedInstanceState, "mLastFragment");
			int index = statePrefs.getInt("states", 0);
			if (index == 0) {
				deviceTab.setChecked(true);
			} else if (index == 1) {
				photographTab.setChecked(true);
			} else if (index == 2) {
				locationTab.setChecked(true);
			} else if (index == 3) {
				settingTab.setChecked(true);
			} else if (index == 4) {
				introduceTab.setChecked(true);
			}
		}
	}

	/**
	 * Sends an asynchronous POST with empty parameters to the URL from settings. WhiteListCallback
	 * handles the reply later, off this call.
	 */
	private void loadWhiteList() {
		RequestParams params = new RequestParams();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils
				.send(HttpRequest.HttpMethod.POST,
						settingsManager.getWhiteListUrl(),
						params, new WhiteListCallback(this));
	}

	/**
	 * commit() writes synchronously, so the index is on disk before the tab switch returns.
	 */
	public void saveTabState(int index) {
		statePrefsEditor.putInt("states", index);
		statePrefsEditor.commit();
	}

	/**
	 * Detaches the shown fragment, which keeps its instance in the manager, then adds the new
	 * fragment if it is not yet added or reattaches it if it was detached. For example, devices →
	 * settings detaches devices and adds settings; going back detaches settings and attaches the
	 * existing devices fragment. Nothing happens if the target is already current or null.
	 */
	private void switchFragment(FragmentActivity fg, Fragment fragment,
			String action, Fragment hiddenFragment) {

		FragmentManager fm = fg.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (currentFragment != fragment) {
			if (currentFragment != null && currentFragment != fragment) {
				ft.detach(currentFragment);
			}
			if (hiddenFragment != null) {
				ft.hide(hiddenFragment);
			}
			if (fragment != null) {
				if (!fragment.isAdded()) {
					ft.add(R.id.fragment_content, fragment, action);
				}
				if (fragment.isDetached()) {
					ft.attach(fragment);
				}
				currentFragment = fragment;
				ft.commit();
			}
		}
	}

	/**
	 * The BLE feature check is the first step. If it fails, the activity finishes and returns
	 * before anything is registered. If the adapter is null, it finishes with bleReceiver still
	 * null, and onDestroy uses that to skip unbinding and unregistering.
	 */
	@TargetApi(18)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}
		settingsManager = SettingsManager.getInstance(this);
		bluetoothAdapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE))
				.getAdapter();
		if (bluetoothAdapter == null) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported,
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			bleReceiver = new BleReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.fb.ble.action.device_found");
			filter.addAction("com.fb.ble.action.device_scanning");
			filter.addAction("com.fb.ble.action.device_stop_scan");
			filter.addAction("com.fb.ble.action.device_connected");
			filter.addAction("com.fb.ble.action.device_disconnected");
			filter.addAction("com.fb.ble.action.find_waring");
			filter.addAction("com.fb.ble.action.waring_stop");
			filter.addAction("com.fb.ble.action.device_single_click");
			filter.addAction("com.fb.ble.action.device_gatt_services_discovered");
			filter.addAction("com.fb.ble.action.device_lost");
			filter.addAction("com.fb.ble.action.antiloss_waring");
			filter.addAction("com.calm.ble.action_restart_ble");
			filter.addAction("com.calm.ble.action_restart_ble1");
			filter.addAction("com.fb.ble.action.device_timing_found");
			filter.addAction("com.fb.ble.action.action_lost_remove");
			filter.addAction("com.calm.ble.action_dev_add_lost");
			filter.addAction("com.fb.ble.action.audio_record");

			// Registering before the service starts means its broadcasts can reach BleReceiver
			// from the start.
			registerReceiver(bleReceiver, filter);
			Intent gattServiceIntent = new Intent();
			gattServiceIntent.setClass(this, BleService.class);
			gattServiceIntent.setAction("com.fb.ble.action.normal_start");
			// Binding lets the activity call into the service. Starting it as well keeps it
			// running after unbindService, because a started service lives until it is stopped.
			bindService(gattServiceIntent, bleServiceConnection, BIND_AUTO_CREATE);
			startService(gattServiceIntent);
			baiduLocationClient = new LocationClient(this);
			baiduLocationClient.registerLocationListener(baiduLocationListener);
			LocationClientOption baiduLocationOpt = new LocationClientOption();
			baiduLocationOpt.setOpenGps(true);
			baiduLocationOpt.setCoorType("bd09ll");
			baiduLocationOpt.setAddrType("all");
			// Once started, the client reports a location every 1000 ms.
			baiduLocationOpt.setScanSpan(1000);
			baiduLocationClient.setLocOption(baiduLocationOpt);
			// The layout must exist before initTabs looks up the tab buttons.
			setContentView(R.layout.activity_main);
			initTabs(savedInstanceState);
			lostScanHandler.postDelayed(lostScanTask, 30000);
			lostReconnectHandler.postDelayed(lostReconnectTask, 30000);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bleReceiver != null) { // bound and registered only when the phone has Bluetooth
			unbindService(bleServiceConnection);
			unregisterReceiver(bleReceiver);
		}
		// Only a client that locateWithGoogle created and connected needs disconnecting.
		if (googleLocationClient != null && googleLocationClient.isConnected()) {
			googleLocationClient.disconnect();
		}
		lostScanHandler.removeCallbacks(lostScanTask);
		lostReconnectHandler.removeCallbacks(lostReconnectTask);
		// Leaving the app ends its process; a screen that is only recreated keeps the service.
		if (isFinishing()) {
			System.exit(0);
		}
	}

	/**
	 * Back sends the user to the home screen instead of finishing, so the activity, and with it
	 * the service binding, stays alive.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The first call only creates and connects the client; its result arrives through
	 * googleConnectionCallbacks. Later calls use the last known location if connected, passing it
	 * to LocateWithGoogleTask, and otherwise reconnect. A null last location shows a locate_fail
	 * toast.
	 */
	final void locateWithGoogle() {

		int num = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		if (num == ConnectionResult.SUCCESS) { // 可以使用谷歌服务
			if (googleLocationClient == null) {
				googleLocationClient = new com.google.android.gms.location.LocationClient(
						this, googleConnectionCallbacks,
						googleConnectionFailedListener);
				googleLocationClient.connect();
			} else {
				if (googleLocationClient.isConnected()) {
					Location loc = googleLocationClient.getLastLocation();
					if (loc == null) {
						Toast.makeText(
								this,
								getResources().getString(R.string.locate_fail),
								0).show();
					} else {
						new LocateWithGoogleTask(this, this)
								.execute(loc);
					}
				} else {
					googleLocationClient.connect();
				}
			}
		} else { // 谷歌不支持
			if (!lostMode)
				Toast.makeText(
						this,
						getResources().getString(
								R.string.google_service_invalid), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the enable request appears again each time the user returns
		// with Bluetooth off.
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 1);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under "mLastFragment", the key initTabs reads back on recreation.
		getSupportFragmentManager().putFragment(outState, "mLastFragment",
				currentFragment);
		super.onSaveInstanceState(outState);
	}

	public BleService getBleService() {
		return bleService;
	}

	/**
	 * Stores where the phone is now under selectedLocationName: in the lost history when lostMode,
	 * else in the located list.
	 */
	final void saveLocation(String place, double latitude, double longitude) {
		DeviceStore.addRecord(lostMode, selectedLocationName, place, latitude,
				longitude, System.currentTimeMillis());
		Toast.makeText(this, getString(R.string.location_saved, selectedLocationName),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * A double click in record mode starts a sound recording to a file of the app's; the next
	 * one stops it.
	 */
	private void toggleAudioRecord() {
		if (audioRecorder != null) {
			audioRecorder.stop();
			audioRecorder.release();
			audioRecorder = null;
			Toast.makeText(this, R.string.record_stopped, Toast.LENGTH_SHORT).show();
			return;
		}
		// MediaRecorder needs source, output format, encoder and output file set in this order
		// before prepare().
		audioRecorder = new MediaRecorder();
		audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// Files are named record_<milliseconds>.3gp in the app's external files directory, so each
		// recording gets a new file.
		audioRecorder.setOutputFile(new File(getExternalFilesDir(null), "record_"
				+ System.currentTimeMillis() + ".3gp").getPath());
		try {
			audioRecorder.prepare();
			audioRecorder.start();
			Toast.makeText(this, R.string.record_started, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			// A failed prepare or start releases the recorder and clears the field, so the next
			// event tries a fresh one.
			audioRecorder.release();
			audioRecorder = null;
		}
	}

	/**
	 * The address travels under "device_address", the same extra BleReceiver reads. This receiver
	 * also listens for waring_stop, so sending it reaches resetDeviceState.
	 */
	private void sendDeviceBroadcast(String action, String address) {
		Intent intent = new Intent(action);
		intent.putExtra("device_address", address);
		sendBroadcast(intent);
	}

	/**
	 * Inner class: it reads and changes the activity's fields directly. mainActivity is handed on
	 * to the restart runnables.
	 */
	public class BleReceiver extends BroadcastReceiver {

		final MainActivity mainActivity;

		public BleReceiver(MainActivity activity) {
			mainActivity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Makes deviceFragment non-null even when the device tab was never opened, so the
			// calls below do not hit a null reference. Such a fragment may not be added to the
			// screen.
			if (deviceFragment == null)
				deviceFragment = new DevicesFragment();
			String action = intent.getAction();
			if (action.equals("com.fb.ble.action.device_found")) {
				Bundle dBundle = intent.getExtras();
				String address = dBundle.getString(
						"device_address", null);

				String name = dBundle.getString("device_name",
						null);
				// Only addresses DeviceStore already knows are passed to the device list.
				DeviceState device = DeviceStore.findDevice(address);
				if (device != null) {
					device.setAddress(name);
					deviceFragment.addDevice(device);
				}
			} else if (action.equals("com.fb.ble.action.device_timing_found")) {

				Bundle dBundle = intent.getExtras();
				String address = dBundle.getString(
						"device_address", null);
				timingAddresses.add(address);
			} else if (action.equals("com.fb.ble.action.action_lost_remove")) {
				Bundle dBundle = intent.getExtras();
				String address = dBundle.getString(
						"device_address", null);
				// Copies the list and rebuilds it without the address, removing every copy. For
				// example, [A, B, A] minus A gives [B].
				List tempLostAddresses = new ArrayList();
				for (int i = 0; i < lostAddresses.size(); i++) {
					tempLostAddresses.add(lostAddresses.get(i));
				}
				lostAddresses.clear();
				for (int i = 0; i < tempLostAddresses.size(); i++) {
					if (!address.equals(tempLostAddresses.get(i))) {
						lostAddresses.add(tempLostAddresses.get(i));
					}
				}

				List tempAddresses = new ArrayList();
				for (int i = 0; i < warningAddresses.size(); i++) {
					tempAddresses.add(warningAddresses.get(i));
				}
				warningAddresses.clear();
				for (int i = 0; i < tempAddresses.size(); i++) {
					if (!address.equals(tempAddresses.get(i))) {
						warningAddresses.add(tempAddresses.get(i));
					}
				}

			} else if (action.equals("com.calm.ble.action_restart_ble")) {
				Toast.makeText(MainActivity.this,
						getResources().getString(R.string.restatrbluetooth),
						Toast.LENGTH_SHORT).show();
				// Releases the service and disables the adapter. RestartBleRunnable runs 2000 ms
				// later. restart_ble1 below does the same without the toast and dialog, and waits
				// 3000 ms.
				deviceFragment.showRestartDialog();
				bleService.release();
				bluetoothAdapter.disable();
				restartHandler.postDelayed(new RestartBleRunnable(this), 2000);
			} else if (action.equals("com.calm.ble.action_restart_ble1")) {
				bleService.release();
				bluetoothAdapter.disable();
				restartHandler.postDelayed(new RestartBleOnlyRunnable(this),
						3000);
			} else if (action.equals("com.fb.ble.action.device_scanning")) {
				Log.i("CALM", "start Ble scan");
				deviceFragment.showSearchDialog();
			} else if (action.equals("com.fb.ble.action.device_stop_scan")) {
				Log.i("CALM", "stop Ble scan");
				deviceFragment.dismissSearchDialog();
			} else if (action.equals("com.fb.ble.action.device_connected")) {

			} else if (action.equals("com.calm.ble.action_dev_add_lost")) {
				Bundle dBundle = intent.getExtras();
				String address = dBundle.getString(
						"device_address", null);
				// Keeps lostAddresses free of duplicates for this action.
				boolean flag = false;
				for (int i = 0; i < lostAddresses.size(); i++) {
					if (address.equals(lostAddresses.get(i))) {
						flag = true;
					}
				}
				if (!flag) {
					lostAddresses.add(address);
				}

			} else if (action.equals("com.fb.ble.action.device_disconnected")) {
				Bundle dBundle = intent.getExtras();
				String address = dBundle.getString(
						"device_address", null);
				selectedAddress = address;
				// State 0 marks the device as disconnected; services_discovered sets 1 and clears
				// the address from both lost and warning lists.
				deviceFragment.setDeviceState(address, 0);

			} else if (action.equals("com.fb.ble.action.device_gatt_services_discovered")) {
				Bundle dBundle = intent.getExtras();
				String address = dBundle.getString(
						"device_address", null);
				deviceFragment.setDeviceState(address, 1);

				List tempLostAddresses = new ArrayList();
				for (int i = 0; i < lostAddresses.size(); i++) {
					tempLostAddresses.add(lostAddresses.get(i));
				}
				lostAddresses.clear();
				for (int i = 0; i < tempLostAddresses.size(); i++) {
					if (!address.equals(tempLostAddresses.get(i))) {
						lostAddresses.add(tempLostAddresses.get(i));
					}
				}

				List tempAddresses = new ArrayList();
				for (int i = 0; i < warningAddresses.size(); i++) {
					tempAddresses.add(warningAddresses.get(i));
				}
				warningAddresses.clear();
				for (int i = 0; i < tempAddresses.size(); i++) {
					if (!address.equals(tempAddresses.get(i))) {
						warningAddresses.add(tempAddresses.get(i));
					}
				}
			} else if (action.equals("com.fb.ble.action.find_waring")) {
				Log.i("CALM", "Mainactivity ---ACTION_DEV_FIND  -<-- -----------");
				Bundle dBundle = intent.getExtras();
				String address = dBundle.getString(
						"device_address", null);
				deviceFragment.startDisconnectAlarm(address);
			} else if (action.equals("com.fb.ble.action.waring_stop")) {
				Bundle dBundle = intent.getExtras();
				String address = dBundle.getString(
						"device_address", null);
				deviceFragment.resetDeviceState(address);
			} else if (action.equals("com.fb.ble.action.device_single_click")) {
				// 如果有正在寻防的设备,则停止寻防的设备,否则拍照或定位
				Bundle dBundle = intent.getExtras();
				String address = dBundle.getString(
						"device_address", null);
				Log.i("CALM", "Mainactivity ---ACTION_DEV_SINGLE_CLICK  -<-----------");
				// warningStates is a static map keyed by address. A null entry counts as not
				// warning.
				Boolean isWaring = (Boolean) DevicesFragment.warningStates.get(address);
				Log.i("CALM", "Mainactivity ---isWaring -------:" + isWaring);
				// Priority is: stop a running alarm, else take a photo (only when the photo tab is
				// current and its fragment is resumed), else locate the phone.
				if (isWaring != null && isWaring) {
					sendDeviceBroadcast("com.fb.ble.action.waring_stop",
							address);
				} else if (MainActivity.currentTab == 1
						&& photographTab.isChecked()) {
					if (photographFragment.isResumed()) {
						try {
							Log.i("CALM", "clickedTakePhoto------------");
							photographFragment.clickedTakePhoto();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					Log.d("CALM", "定位:----------------------");

					// lostMode is false, so saveLocation files the result in the located list
					// under this device's location name.
					selectedLocationName = DeviceStore
							.getLocationName(address);
					selectedAddress = address;
					lostMode = false;
					if (settingsManager.getMapProvider() == 1) {
						Log.d("CALM", "百度定位--");
						// Starts the 1000 ms periodic updates configured in onCreate.
						baiduLocationClient.start();
					} else {
						Log.d("CALM", "google定位--");
						locateWithGoogle();
					}
				}
			} else if (action.equals("com.fb.ble.action.device_lost")) {
				Bundle dBundle = intent.getExtras();

				String name = dBundle.getString("device_name",
						null);
				// Uses the broadcast's device name as the record name, and lostMode true sends
				// saveLocation's record to the lost history.
				selectedLocationName = name;
				lostMode = true;
				if (settingsManager.getMapProvider() == 1) {
					baiduLocationClient.start();
				} else {
					locateWithGoogle();
				}
			} else if (action.equals("com.fb.ble.action.antiloss_waring")) {
				Bundle dBundle = intent.getExtras();
				String address = dBundle.getString(
						"device_address", null);
				deviceFragment.startLostWarning(address);
			} else if (action.equals("com.fb.ble.action.audio_record")) {
				// Each audio_record broadcast alternately starts and stops a recording.
				toggleAudioRecord();
			}
		}
	}
}
