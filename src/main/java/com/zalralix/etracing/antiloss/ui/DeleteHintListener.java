package com.zalralix.etracing.antiloss.ui;

import android.view.View;
import android.widget.Toast;

import com.zalralix.etracing.antiloss.R;

/**
 * Right button only shows a hint. Rows are removed by swiping and tapping the revealed right view.
 */
final class DeleteHintListener implements View.OnClickListener {
    final DevicesFragment fragment;
	public DeleteHintListener(DevicesFragment target) {
		fragment = target;
	}

    @Override
    public void onClick(View v) {
        Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.slide_delete), Toast.LENGTH_SHORT).show();
    }
}
