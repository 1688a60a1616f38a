/*
 * Handles taps on a row's action button, choosing what to do from the device's connection state.
 * State 0 or 2 asks BleService to connect. State 1 starts an alarm on the device and sets state 3.
 * State 3 stops that alarm and sets state 1. State 4 disconnects and sets state 0. Each branch
 * first makes sure the fragment holds a BleService and does nothing if none is available. Alarm
 * starts flag the device in DevicesFragment.warningStates and schedule a WarningHandler message 15
 * s later, which keeps resending the alarm while the flag stays true.
 */
package com.zalralix.etracing.antiloss.ui;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalralix.etracing.antiloss.MyApplication;
import com.zalralix.etracing.antiloss.R;
import com.zalralix.etracing.antiloss.db.DeviceStore;
import com.zalralix.etracing.antiloss.model.DeviceState;

/**
 * Acts on the device according to its current connection state.
 */
final class ConnectClickListener implements View.OnClickListener {
        

        /**
         * The row captured when getView built this listener; the state-0 branch reads its state,
         * while the later branches read the entry at position in the fragment's current list.
         */
        private final DeviceState device;
        private final TextView statusView;
        private final int position;
        private final Button button;
        final DeviceAdapter adapter;
        public ConnectClickListener(DeviceAdapter adapter,DeviceState device, TextView status,
                int position, Button button) {
        	this.adapter = adapter;
            this.device = device;
            this.statusView = status;
            this.position = position;
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            if (device.getConnectionState() == 0) {
            	adapter.fragment.ensureBleService();
                if (adapter.fragment.bleService != null) {
                    // Connecting is allowed only when the stored "devName" preference string
                    // contains this device's address. Otherwise the error dialog appears, and its
                    // OK button finishes the activity through ExitListener.
                    Boolean bl =MyApplication.preferences.getString("devName","").contains(device.getAddress());
                    Log.i("kestrel", "bl============"+bl);
                    if (!bl) {
						adapter.fragment.showErrorDialog(adapter.fragment.getResources().getString(R.string.dev_tv_hint));
						return;
					}
					// connect() is keyed by getName(), the same key the fragment uses to find
					// rows.
					boolean result = adapter.fragment.bleService.connect(device.getName());
                    // The row shows state 2 right away. If connect() returns false,
                    // ResetStatusTask reverts it to 0 after 1 s.
                    device.setConnectionState(2);
                    statusView.setText(device.getStatusText());
                    if (!result) {
                    	adapter.fragment.handler.postDelayed(new ResetStatusTask(this, device, statusView), 1000);
                    }
                }
            } else if (adapter.fragment.devices.get(position).getConnectionState() == 1) {
            	adapter.fragment.ensureBleService();
                if (adapter.fragment.bleService != null) {
                    boolean doubleCheck = DeviceStore.isDoubleAlarm(device.getName());
                    // Alarm type 1 is the default; it becomes 2 when DeviceStore reports a double
                    // alarm for this device.
                    int type = 1;
                    if (doubleCheck) {
                        type = 2;
                    }
                    // The flag must be true before the delayed message fires, or WarningHandler
                    // sends once and stops rescheduling.
                    DevicesFragment.warningStates.put(device.getName(), true);
                    Log.i("CALM", "DevicesFragment --click -DEVICE_CONNECTED------- true:");
                    adapter.fragment.bleService.sendAlarm((byte) type, device.getName());
                    device.setConnectionState(3);
                    button.setText(device.getActionText());
                    // The message's what is the device's notify id, so the state-3 branch and
                    // resetDeviceState can cancel exactly this device's resends with
                    // removeMessages.
                    Message m = adapter.fragment.warningHandler.obtainMessage(adapter.fragment.getMessageId(device.getName()));
                    m.arg1 = type;
                    m.obj = device.getName();
                    adapter.fragment.warningHandler.sendMessageDelayed(m, 15000);
                }
            } else if (adapter.fragment.devices.get(position).getConnectionState() == 3) {
            	adapter.fragment.ensureBleService();
                if (adapter.fragment.bleService != null) {
                	DevicesFragment.warningStates.put(device.getName(), false);
                    Log.i("CALM", "DevicesFragment ---  DEVICE_WARING isWaring false-------:");
                    // Type 0 is sent when the warning is switched off, matching the flag cleared
                    // just above.
                    adapter.fragment.bleService.sendAlarm((byte) 0, device.getName());
                    device.setConnectionState(1);
                    button.setText(device.getActionText());
                    // Cancels the pending 15 s resend so the device is not alarmed again after
                    // being stopped.
                    adapter.fragment.warningHandler.removeMessages(adapter.fragment.getMessageId(device.getName()));
                }
            } else if (adapter.fragment.devices.get(position).getConnectionState() == 4) {
            	adapter.fragment.ensureBleService();
                if (adapter.fragment.bleService != null) {
                    adapter.fragment.bleService.disconnect(device.getName());
                    // The row returns to 0 at once, without waiting for any callback from the
                    // service.
                    device.setConnectionState(0);
                    statusView.setText(device.getStatusText());
                    button.setText(device.getActionText());
                }
            } else if (adapter.fragment.devices.get(position).getConnectionState() == 2) {
            	adapter.fragment.ensureBleService();
                if (adapter.fragment.bleService != null) {
                    // Retry from state 2. ResetStatusTask drops the row to state 0 after 1 s if
                    // connect() fails.
                    boolean result = adapter.fragment.bleService.connect(device.getName());
                    device.setConnectionState(2);
                    statusView.setText(device.getStatusText());
                    if (!result) {
                    	adapter.fragment.handler.postDelayed(new ResetStatusTask(this, device, statusView), 1000);
                    }
                }
            }
        }

    }
