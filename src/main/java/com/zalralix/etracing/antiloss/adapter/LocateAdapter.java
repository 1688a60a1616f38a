/*
 * Shows TimedRecord rows: each row carries the three lines of describe and a delete view as wide
 * as the rightWidth given to the constructor. A tap on a delete view passes the row's position to
 * the DeleteCallback, which decides what removal means; the adapter itself never changes records,
 * so the caller must update the list and refresh the view.
 */
package com.zalralix.etracing.antiloss.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralix.etracing.antiloss.R;
import com.zalralix.etracing.antiloss.model.TimedRecord;

import java.util.Date;
import java.util.List;

/**
 * Rows of recorded places; dragging a row left reveals its delete view.
 */
public class LocateAdapter extends BaseAdapter implements View.OnClickListener {

    public interface DeleteCallback {
        void onDelete(int position);
    }

    private final Context context;
    private final List records;
    private final int rightWidth;
    private final DeleteCallback callback;

    public LocateAdapter(Context context, List records, int rightWidth, DeleteCallback callback) {
        this.context = context;
        this.records = records;
        this.rightWidth = rightWidth;
        this.callback = callback;
    }

    /**
     * The tag's label, the place (or its coordinates) and the time.
     */
    public static String describe(Context context, TimedRecord record) {
        // A record without a place shows its coordinates instead, e.g. latitude 22.5 and longitude
        // 114.0 give "22.5, 114.0".
        String place = record.getPlace() != null ? record.getPlace()
                : record.getLatitude() + ", " + record.getLongitude();
        Date time = new Date(record.getTimestamp());
        // Date and time follow the device's locale and 12/24-hour setting and are joined by one
        // space.
        return record.getLabel() + "\n" + place + "\n" + DateFormat.getDateFormat(context).format(time)
                + " " + DateFormat.getTimeFormat(context).format(time);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when rows before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row each time, so no row comes back still slid open.
        View row = LayoutInflater.from(context).inflate(R.layout.record_list_item, null);
        TextView text = (TextView) row.findViewById(R.id.record_tv);
        text.setText(describe(context, (TimedRecord) records.get(position)));
        View delete = row.findViewById(R.id.record_delete);
        // The row is inflated with no parent, so the delete view's size is set here: width
        // rightWidth, full row height.
        delete.setLayoutParams(new LinearLayout.LayoutParams(rightWidth,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The position travels in the tag as an Integer, which onClick unboxes, so one listener
        // serves every row.
        delete.setTag(position);
        delete.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        callback.onDelete((Integer) v.getTag());
    }
}
