/*
 * Deletes a device row from the list when its swiped-out right pane is tapped.
 */
package com.zalralix.etracing.antiloss.ui;

import android.view.View;

import com.zalralix.etracing.antiloss.model.DeviceState;
import com.zalralix.etracing.antiloss.util.AlarmController;

final class RemoveClickListener implements View.OnClickListener {
        

        private final DeviceState device;
        private final int position;
        final DeviceAdapter adapter;
        public RemoveClickListener(DeviceAdapter adapter, DeviceState device, int position) {
           this.adapter = adapter;
            this.device = device;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
        	// The removal broadcast goes out first, while the row's data is still available.
        	adapter.fragment.broadcastDevice("com.fb.ble.action.action_lost_remove",
                    device.getName(), device.getAddress());
        	// The swiped row is closed before its data goes, using the parent of the tapped pane.
        	adapter.fragment.listView.closeItem((View) v.getParent(),adapter. fragment.listView.getRightViewWidth());
        	adapter.fragment.ensureBleService();
            if (adapter.fragment.bleService != null) {
            	adapter.fragment.bleService.disconnect(adapter.fragment.devices.get(position).getName());
            }
            // Sound and vibration are stopped only when this row had the alarm running.
            if (adapter.fragment.devices.get(position).isAlarmEnabled()) {
            	adapter.fragment.vibrateHandler.removeCallbacks(adapter.fragment.vibrateRunnable);
                AlarmController.getInstance(adapter.fragment.getActivity()).stopAlarm();
                
            }
            // position comes from the latest getView, which builds new listeners on every redraw,
            // so it matches the current list.
            adapter.fragment.devices.remove(position);
            // Removing the last row broadcasts the restart action.
            if (adapter.fragment.devices.size() <= 0) {
            	adapter.fragment.broadcastAction("com.calm.ble.action_restart_ble1");
            }
            adapter.fragment.adapter.notifyDataSetChanged();
        }

    }
