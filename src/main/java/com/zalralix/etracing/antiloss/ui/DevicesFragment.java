/*
 * Shows the list of tracked devices and reacts to their connection events with status updates,
 * on-screen flashing, sound and vibration alarms, broadcasts and an out-of-range notification.
 * Rows live in devices and are matched by getName() against the devAddr arguments of the public
 * methods. Those methods update the rows, then redraw through adapter only while the fragment is
 * resumed; onResume redraws to catch up on the rest. Vibration runs as a self-reposting
 * VibrateRunnable on vibrateHandler. Alarm resends run through warningHandler, gated by the static
 * warningStates map. waitingForConnect, set when a scan result asks for a reconnect, makes the
 * next disconnect event for a row update it quietly.
 */
package com.zalralix.etracing.antiloss.ui;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalralix.etracing.antiloss.R;
import com.zalralix.etracing.antiloss.ble.BleService;
import com.zalralix.etracing.antiloss.db.DeviceStore;
import com.zalralix.etracing.antiloss.model.DeviceState;
import com.zalralix.etracing.antiloss.prefs.SettingsManager;
import com.zalralix.etracing.antiloss.util.AlarmController;
import com.zalralix.etracing.antiloss.util.AppUtils;
import com.zalralix.etracing.antiloss.view.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DevicesFragment extends  Fragment {
	private  View rootView;
    private Button leftButton;
    private Button rightButton;
    private ProgressDialog progressDialog;
    private Notification notification;
    /**
     * Raw map from a device key (getName()) to Boolean. While the value is true, WarningHandler
     * keeps rescheduling its 15 s alarm resend. Being static, it is shared by every instance of
     * this fragment.
     */
    public static Map warningStates= new HashMap();
    SwipeListView listView;
    /**
     * Used to post ResetStatusTask, which rolls a failed connect back to state 0 after 1 s.
     */
    Handler  handler = new Handler();
    /**
     * Its messages use the per-device id from getMessageId as what, with the alarm type in arg1
     * and the device key in obj.
     */
    Handler warningHandler = new WarningHandler(this);
    List<DeviceState> devices = new ArrayList<DeviceState>();
    DeviceAdapter adapter = new DeviceAdapter(this);
    /**
     * Set when a scan result asks for a reconnect. The next state-0 event then only marks the row
     * disconnected, with no alarm, broadcast or notification, and clears the flag.
     */
    private boolean waitingForConnect = false;
    BleService bleService;
    /**
     * A fixed id, so each new out-of-range notification replaces the previous one instead of
     * stacking.
     */
    private int notificationId = 110;
    Handler vibrateHandler = new Handler();
    Vibrator vibrator;
    /**
     * Shared runnable, so removeCallbacks(vibrateRunnable) anywhere stops the single vibration
     * loop.
     */
    Runnable vibrateRunnable = new VibrateRunnable(this);
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_device, container, false);
	    initViews();
	    initVibrator();
		return rootView;
	}

	private void initVibrator(){
		vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		
	}
	/**
	 * Delegates to DeviceStore's notify id, giving each device a distinct Message.what so its
	 * resends can be cancelled without touching other devices.
	 */
	final int getMessageId(String devAddr) {
        return DeviceStore.getNotifyId(devAddr);
    }
	
	/**
	 * Fetches the service from MainActivity only while the cached reference is null. It can still
	 * be null afterwards, so every caller checks.
	 */
	final void ensureBleService() {
        if (bleService == null) {
            bleService = ((MainActivity) getActivity()).getBleService();
        }
    }
	
	/**
	 * Receivers get the two values as the "device_address" and "device_name" extras.
	 */
	final void broadcastDevice(String action, String devAddr, String devName) {
        final Intent intent = new Intent(action);
        intent.putExtra("device_address", devAddr);
        intent.putExtra("device_name", devName);
        getActivity().sendBroadcast(intent);
    }

    final void broadcastAction(String action) {
        final Intent intent = new Intent(action);
        getActivity().sendBroadcast(intent);
    }
	
	/**
	 * The dialog's only button finishes the host activity.
	 */
	final void showErrorDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("");
        dialog.setMessage(msg);
        dialog.setNegativeButton(getString(R.string.about_ok),
                new ExitListener(DevicesFragment.this));
        dialog.create().show();
    }
	
	/**
	 * Does nothing when not resumed. progressDialog is shared with showRestartDialog: whichever
	 * call creates it sets its message, and later calls reuse it as is.
	 */
	public void showSearchDialog() {
        if (!isResumed()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.searching));
            progressDialog.setOnCancelListener(new SearchCancelListener(DevicesFragment.this));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
	
	private void initViews(){
		leftButton = (Button)rootView.findViewById(R.id.left_btn);
        rightButton = (Button)rootView.findViewById(R.id.right_btn);
        listView = (SwipeListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
		leftButton.setOnClickListener(new ScanClickListener(DevicesFragment.this));
        rightButton.setOnClickListener(new DeleteHintListener(DevicesFragment.this));
        listView.setOnItemClickListener(new ItemClickListener(DevicesFragment.this));
	}
	/**
	 * Adds dev only if no row has the same getName(). With rows [A, B], adding C fails the match
	 * at i=0, is appended at i=1, and at i=2 matches itself and breaks. Adding B breaks at i=1
	 * without adding.
	 */
	public void addDevice(DeviceState dev) {
        if (devices.size() != 0) {
            int i = 0;
            for (; i < devices.size(); i++) {
                if (devices.get(i).getName().equals(dev.getName())) {
                    break;
                } else if (i == devices.size() - 1) {
                    devices.add(dev);
                }
            }
        } else {
            devices.add(dev);
        }
        // Redraws only while resumed; onResume redraws for any changes made in the meantime.
        if (isResumed()) {
            adapter.notifyDataSetInvalidated();
        }
    }

	/**
	 * In notify-only mode the row is only marked flashing, which DeviceAdapter draws as the
	 * flashing background. Otherwise the local sound and vibration start as well.
	 */
	public void startDisconnectAlarm(String devAddr) {
        // The loop does not break, so every row with this key is handled. Unlike startLostWarning,
        // no supportsAlarm check is made.
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getName().equals(devAddr)) {
                showOutOfRangeNotification(devices.get(i).getAddress());
                if (SettingsManager.getInstance(getActivity()).isNotifyOnly()) {
                    devices.get(i).setFlashing(true);
                } else {
                    Log.d("wren", "111111111111111111");
                    devices.get(i).setAlarmEnabled(true);
                    devices.get(i).setFlashing(true);
                    // Uses the disconnect-alarm volume and mode, not the ones startLostWarning and
                    // setDeviceState read.
                    final int level = DeviceStore.getDisconnectAlarmVolume(devAddr);
                    final int style = DeviceStore.getDisconnectAlarmMode(devAddr);
                    AlarmController.getInstance(getActivity()).startAlarm(style, level, true);
                    // The first vibration comes 200 ms later; VibrateRunnable then repeats it
                    // every second until removed.
                    vibrateHandler.postDelayed(vibrateRunnable, 200);
                }
            }
        }
        if (isResumed()) {
            adapter.notifyDataSetInvalidated();
        }
    }
	
	/**
	 * Ignored when not resumed; dismissProgressDialog closes the same dialog without that check.
	 */
	public void dismissSearchDialog() {
        if (!isResumed()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
	/**
	 * Raises the lost warning for the row keyed devAddr. The notification is shown for every
	 * match, but flashing and alarms happen only if the device supports alarms.
	 */
	public void startLostWarning(String devAddr) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getName().equals(devAddr)) {
                final String devName = devices.get(i).getAddress();
                showOutOfRangeNotification(devName);
                final boolean isNotifyOnly = SettingsManager.getInstance(getActivity()).isNotifyOnly();
                if (DeviceStore.supportsAlarm(devAddr)) {
                    if (isNotifyOnly) {
                        devices.get(i).setFlashing(true);
                    } else {
                        devices.get(i).setAlarmEnabled(true);
                        devices.get(i).setFlashing(true);
                        int alarmType;
                        final int level = DeviceStore.getAlarmVolume(devAddr);
                        final int style = DeviceStore.getAlarmMode(devAddr);
                        vibrateHandler.postDelayed(vibrateRunnable, 200);
                        AlarmController.getInstance(getActivity()).startAlarm(style, level, true);
                        // Type 2 when DeviceStore reports a pending double alarm, otherwise 1, the
                        // same values ConnectClickListener sends.
                        if (DeviceStore.isDoubleAlarmPending(devAddr)) {
                            alarmType = 2;
                        } else {
                            alarmType = 1;
                        }
                        // The flag is set before the resend is scheduled, so WarningHandler keeps
                        // rescheduling it.
                        DevicesFragment.warningStates.put(devAddr, true);
                        Log.i("CALM", "DevicesFragment ---antilossWaring------- true:");
                        final Message m = warningHandler.obtainMessage(getMessageId(devAddr));
                        m.arg1 = alarmType;
                        m.obj = devAddr;
                        // The first resend comes after 15 s, while sendAlarm below sends right
                        // away when the service is available.
                        warningHandler.sendMessageDelayed(m, 15000);
                        ensureBleService();
                        if (bleService != null) {
                            bleService.sendAlarm((byte) alarmType, devAddr);
                        }
                        // State 3 makes the row's button stop the alarm on the next tap.
                        devices.get(i).setConnectionState(3);
                    }
                }
            }
        }
        if (isResumed()) {
        	adapter.notifyDataSetInvalidated();
        }
    }
	/**
	 * Unlike showSearchDialog, this shows even when the fragment is not resumed.
	 */
	public void showRestartDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.restatrbluetooth));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
	/**
	 * Records a new connection state for the first row keyed devAddr and reacts to states 1 and 0.
	 * Any other state is only stored and redrawn.
	 */
	public void setDeviceState(String devAddr, int state) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getName().equals(devAddr)) {
                devices.get(i).setConnectionState(state);
                // On reconnection the flashing stops, and sound and vibration are stopped only if
                // this row had started them.
                if (state == 1) {
                    devices.get(i).setFlashing(false);
                    if (devices.get(i).isAlarmEnabled()) {
                    	AlarmController.getInstance(getActivity()).stopAlarm();
                        vibrateHandler.removeCallbacks(vibrateRunnable);
                        devices.get(i).setAlarmEnabled(false);
                    }
                } else if (state == 0) {
                    // Pending alarm resends for this device are cancelled as soon as it
                    // disconnects.
                    warningHandler.removeMessages(getMessageId(devAddr));
                    // A disconnect expected after a reconnect request only marks the row. The
                    // early return skips the alarm, broadcasts and notification below, and redraws
                    // even if not resumed.
                    if (waitingForConnect) {
                        devices.get(i).setConnectionState(0);
                        adapter.notifyDataSetInvalidated();
                        waitingForConnect = false;
                        return;
                    }
                    final boolean isNotifyOnly = SettingsManager.getInstance(getActivity()).isNotifyOnly();
                    // The flashing and the add-lost broadcast happen only for devices that support
                    // alarms; the non-notify-only path also starts sound and vibration.
                    if (DeviceStore.supportsAlarm(devAddr)) {
                        if (isNotifyOnly) {
                            devices.get(i).setFlashing(true);
                            broadcastDevice("com.calm.ble.action_dev_add_lost",
                                    devices.get(i).getName(), devices.get(i).getAddress());
                            devices.get(i).setConnectionState(0);
                        } else {
                            devices.get(i).setAlarmEnabled(true);
                            devices.get(i).setFlashing(true);
                            final int level = DeviceStore.getAlarmVolume(devAddr);
                            final int style = DeviceStore.getAlarmMode(devAddr);
                            vibrateHandler.postDelayed(vibrateRunnable, 200);
                            AlarmController.getInstance(getActivity()).startAlarm(style, level, true);
                            broadcastDevice("com.calm.ble.action_dev_add_lost",
                                    devices.get(i).getName(), devices.get(i).getAddress());
                            devices.get(i).setConnectionState(0);
                        }
                    }
                    // The device_lost broadcast and the notification are sent for every unexpected
                    // disconnect, whether or not the device supports alarms.
                    broadcastDevice("com.fb.ble.action.device_lost",
                            devices.get(i).getName(), devices.get(i).getAddress());
                    showOutOfRangeNotification(devices.get(i).getAddress());
                    waitingForConnect = false;
                }
                // Only the first matching row is updated.
                break;
            }
        }
        if (isResumed()) {
           adapter.notifyDataSetInvalidated();
        }
    }
	
	/**
	 * Posts a notification only while the app is not in the foreground; in the foreground the
	 * row's state and flashing carry the warning. The notification text is the device label
	 * followed by the device_out_rect string.
	 */
	private void showOutOfRangeNotification(String devName) {
        if (!AppUtils.isAppForeground(getActivity())) {
            notification = new Notification();
            NotificationManager mNotifyMgr = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            notification.icon = R.drawable.icon;
            notification.tickerText = getResources().getString(R.string.notify_warning);
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            // With auto-cancel, opening the notification also removes it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            StringBuilder sb = new StringBuilder();
            sb.append(devName);
            sb.append(getResources().getString(R.string.device_out_rect));
            CharSequence expTitle = getResources().getString(R.string.notify_warning);
            CharSequence expText = sb.toString();
            // Tapping opens MainActivity with the launcher action and category.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, 0);
            notification.extras.putCharSequence(Notification.EXTRA_TITLE, expTitle);
            notification.extras.putCharSequence(Notification.EXTRA_TEXT, expText);
            notification.contentIntent = pendingIntent;
            mNotifyMgr.notify(notificationId, notification);
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Puts the row back to state 1, clears its warning flag and cancels its repeating alarm resend.
     */
    public void resetDeviceState(String devAddr) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getName().equals(devAddr)) {
                devices.get(i).setConnectionState(1);
                DevicesFragment.warningStates.put(devAddr, false);
                warningHandler.removeMessages(getMessageId(devAddr));
            }
        }
        if (isResumed()) {
        	adapter.notifyDataSetInvalidated();
        }
    }
   
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. Null data returns before the super call.
        if (requestCode == 1) {
            if (data == null) {
                return;
            }
            String scanResult = data.getStringExtra("device_address");
            // Result code 1 asks for a reconnect. The flag set first makes the coming disconnect
            // event for that device skip its alarms.
            if (resultCode == 1) {
                waitingForConnect = true;
                ensureBleService();
                if (bleService != null) {
                    bleService.reconnect(scanResult);
                }
            } else {
                // Other results replace the row with the stored record while keeping the live
                // state, flashing and alarm flags. For example, a row in state 3 that is flashing
                // stays that way with the refreshed record.
                DeviceState dev = DeviceStore.findDevice(scanResult);
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).getName().equals(scanResult)) {
                        dev.setConnectionState(devices.get(i).getConnectionState());
                        dev.setFlashing(devices.get(i).isFlashing());
                        dev.setAlarmEnabled(devices.get(i).isAlarmEnabled());
                        devices.set(i, dev);
                        adapter.notifyDataSetInvalidated();
                        break;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	/**
	 * The alarm this screen started ends with it: a new screen holds none of its rows to stop it.
	 */
	@Override
	public void onDestroy() {
		vibrateHandler.removeCallbacks(vibrateRunnable);
		// A null token removes every pending message, so no device's alarm keeps resending after
		// this screen is gone.
		warningHandler.removeCallbacksAndMessages(null);
		AlarmController.getInstance(getActivity()).stopAlarm();
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();
		// Catches up on the redraws skipped while the fragment was not resumed.
		if(adapter!=null){
			adapter.notifyDataSetInvalidated();
		}
	}
}
