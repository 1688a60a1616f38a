/*
 * Removes the record at a row's position from the located list and from DeviceStore, then
 * refreshes the located list's adapter.
 */
package com.zalralix.etracing.antiloss.ui;

import com.zalralix.etracing.antiloss.adapter.LocateAdapter;
import com.zalralix.etracing.antiloss.db.DeviceStore;
import com.zalralix.etracing.antiloss.model.TimedRecord;

/**
 * Deletes a record of the located list for good.
 */
final class LocateAdapterCallback implements LocateAdapter.DeleteCallback {
	final MapResultActivity activity;

	LocateAdapterCallback(MapResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete(int position) {
		// The record leaves the list first, so the adapter notified last no longer counts it; a
		// position out of range throws here before anything is deleted.
		TimedRecord record = (TimedRecord) activity.locateList.remove(position);
		DeviceStore.deleteRecord(record.getId());
		activity.locateAdapter.notifyDataSetChanged();
	}
}
