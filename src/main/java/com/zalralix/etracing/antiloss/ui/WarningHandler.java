/*
 * Sends the alarm type in arg1 to the device keyed by obj, then schedules a copy with the same
 * what 15 s later while that device's warningStates entry is true.
 */
package com.zalralix.etracing.antiloss.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Resends the alarm command every 15 seconds while the device's warning flag is set.
 */
final class WarningHandler extends Handler {
        
	final DevicesFragment fragment ;
	WarningHandler(DevicesFragment devicesFragment) {
		this.fragment = devicesFragment;
	}
		@Override  
	    public void handleMessage(Message msg) {  
	    	fragment.ensureBleService();
	        if (fragment.bleService != null) {
	            fragment.bleService.sendAlarm((byte) msg.arg1, (String) msg.obj);
	        }
	        // This check is the loop's only exit. Setting the flag to false lets the current send
	        // happen, then stops further resends, and removeMessages cancels one still pending.
	        if((Boolean)DevicesFragment.warningStates.get(msg.obj)){
            	Message nextMsg = obtainMessage(msg.what);
	            nextMsg.arg1 = msg.arg1;
	            nextMsg.obj = msg.obj;
	            sendMessageDelayed(nextMsg, 15000);
            }
	        
	    }  
	}
