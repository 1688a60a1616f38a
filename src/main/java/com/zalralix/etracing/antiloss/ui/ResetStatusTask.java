package com.zalralix.etracing.antiloss.ui;

import android.widget.TextView;

import com.zalralix.etracing.antiloss.model.DeviceState;

/**
 * Posted 1 s after a failed connect() from state 0 or 2. It returns the row to state 0 and refreshes
 * the status text captured at click time.
 */
final class ResetStatusTask implements Runnable {
       

        private final DeviceState device;
        private final TextView view;
        final ConnectClickListener listener;
        public ResetStatusTask(ConnectClickListener listener,DeviceState device, TextView status) {
             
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
