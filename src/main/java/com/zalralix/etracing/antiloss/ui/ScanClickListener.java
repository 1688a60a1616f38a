/*
 * Handler for the left button: it turns on scanning in BleService, and nothing happens if no
 * service is available.
 */
package com.zalralix.etracing.antiloss.ui;

import android.view.View;

final class ScanClickListener implements View.OnClickListener {
    final DevicesFragment fragment;
	public ScanClickListener(DevicesFragment target) {
		fragment = target;
	}

    @Override
    public void onClick(View v) {
    	fragment.ensureBleService();
        if (fragment.bleService != null) {
        	fragment.bleService.setScanning(true);
        }
    }

}
