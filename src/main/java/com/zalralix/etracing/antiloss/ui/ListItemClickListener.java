/*
 * Handles a tap on a map result row by opening a geo: view intent at that record's coordinates,
 * labelled with its name, in whichever app accepts it.
 */
package com.zalralix.etracing.antiloss.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.zalralix.etracing.antiloss.model.TimedRecord;

/**
 * Opens the record's place in a map app.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final MapResultActivity activity;

	ListItemClickListener(MapResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// When listState is 1 the row comes from lostList, otherwise from locateList, so position
		// must index the list the adapter is showing.
		TimedRecord record = (TimedRecord) (activity.listState == 1 ? activity.lostList
				: activity.locateList).get(position);
		String point = record.getLatitude() + "," + record.getLongitude();
		// The point appears both after geo: and in q=, with the URI-encoded label in parentheses,
		// e.g. geo:1.5,2.5?q=1.5,2.5(Home).
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point
				+ "(" + Uri.encode(record.getLabel()) + ")")));
	}
}
