/*
 * Removes the record at a row's position from the lost list and from DeviceStore, then refreshes
 * the lost list's adapter.
 */
package com.zalralix.etracing.antiloss.ui;

import com.zalralix.etracing.antiloss.adapter.LocateAdapter;
import com.zalralix.etracing.antiloss.db.DeviceStore;
import com.zalralix.etracing.antiloss.model.TimedRecord;

/**
 * Deletes a record of the lost history for good.
 */
final class LostAdapterCallback implements LocateAdapter.DeleteCallback {
	final MapResultActivity activity;

	LostAdapterCallback(MapResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDelete(int position) {
		// The record leaves the list first, so the adapter notified last no longer counts it; a
		// position out of range throws here before anything is deleted.
		TimedRecord record = (TimedRecord) activity.lostList.remove(position);
		DeviceStore.deleteRecord(record.getId());
		activity.lostAdapter.notifyDataSetChanged();
	}
}
