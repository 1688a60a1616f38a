/*
 * Cancelling the search progress dialog turns scanning off again in BleService, if a service is
 * available.
 */
package com.zalralix.etracing.antiloss.ui;

import android.content.DialogInterface;

final class SearchCancelListener implements DialogInterface.OnCancelListener {
	final DevicesFragment fragment;
    public SearchCancelListener(DevicesFragment target) {
    	fragment = target;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    	fragment.ensureBleService();
        if (fragment.bleService != null) {
        	fragment.bleService.setScanning(false);
        }
    }

}
