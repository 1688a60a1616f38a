/*
 * Builds the introduction tab in code without a layout file: the introduce_text string in a padded
 * TextView inside a ScrollView, so a long text scrolls.
 */
package com.zalralix.etracing.antiloss.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalralix.etracing.antiloss.R;

/**
 * A text about the app.
 */
public class IntroduceFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scrollView = new ScrollView(getActivity());
		TextView text = new TextView(getActivity());
		// Padding values are raw pixels, not dp.
		text.setPadding(24, 24, 24, 24);
		text.setText(R.string.introduce_text);
		scrollView.addView(text);
		return scrollView;
	}
}
