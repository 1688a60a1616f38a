/*
 * Handles a tap on a device row. The tap silences an active alarm by clearing the row's alarm flag
 * and warning flag and stopping vibration and sound. It also turns off the row's flashing.
 */
package com.zalralix.etracing.antiloss.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.zalralix.etracing.antiloss.util.AlarmController;

final class ItemClickListener implements AdapterView.OnItemClickListener{
	final DevicesFragment fragment;
    public ItemClickListener(DevicesFragment target) {
    	fragment = target;
    }

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(fragment.devices.get(position).isAlarmEnabled()){
		    fragment.devices.get(position).setAlarmEnabled(false);
		    Log.i("CALM", "stop------setOnItemClickListener--------------");
		    // Pending resend messages are not removed. One already scheduled still fires and sends
		    // once, then WarningHandler sees the false flag and stops rescheduling.
		    DevicesFragment.warningStates.put(fragment.devices.get(position).getName(), false);
		    fragment.vibrateHandler.removeCallbacks(fragment.vibrateRunnable);
		    AlarmController.getInstance(fragment.getActivity()).stopAlarm();
		}
		// Clearing flashing turns off the row's flashing background on redraw.
		if(fragment.devices.get(position).isFlashing()){
		    fragment.devices.get(position).setFlashing(false);
		    fragment.adapter.notifyDataSetInvalidated();
		}
		
	}
	
}
