/*
 * Button listener for the error dialog: a tap finishes the fragment's host activity.
 */
package com.zalralix.etracing.antiloss.ui;

import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {
    final DevicesFragment fragment;
    public ExitListener(DevicesFragment target) {
        fragment = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	fragment.getActivity().finish();
    }
}
