package com.zalralix.etracing.antiloss.ui;

import android.widget.TextView;

import com.zalralix.etracing.antiloss.model.DeviceState;

/**
 * Posted 1 s after a failed connect() retried from state 2. It returns the row to state 0 and
 * updates the captured status text.
 */
final class ResetStatusTaskB implements Runnable {
        

        private final DeviceState device;
        private final TextView view;
        final ConnectClickListener listener;
        public ResetStatusTaskB(ConnectClickListener listener,DeviceState device, TextView status) {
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
