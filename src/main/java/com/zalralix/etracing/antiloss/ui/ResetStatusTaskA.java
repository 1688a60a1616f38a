package com.zalralix.etracing.antiloss.ui;

import android.widget.TextView;

import com.zalralix.etracing.antiloss.model.DeviceState;

/**
 * Posted 1 s after a failed connect() from state 0. It returns the row to state 0 and refreshes
 * the status text captured at click time.
 */
final class ResetStatusTaskA implements Runnable {
       

        private final DeviceState device;
        private final TextView view;
        final ConnectClickListener listener;
        public ResetStatusTaskA(ConnectClickListener listener,DeviceState device, TextView status) {
             
        	 this.listener = listener;
            this.device = device;
            this.view = status;
        }

        @Override
        public void run() {
            device.setConnectionState(0);
            view.setText(device.getStatusText());
        }

    }
