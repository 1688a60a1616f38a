/*
 * Supplies the rows of the fragment's swipe list, one per entry in fragment.devices. Each row
 * shows the device label, status text and action text, a picture or default icon, and a flashing
 * background while an alarm is active. getView attaches a fresh ConnectClickListener,
 * RemoveClickListener and ArrowClickListener bound to the row's current index.
 */
package com.zalralix.etracing.antiloss.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalralix.etracing.antiloss.R;
import com.zalralix.etracing.antiloss.model.DeviceState;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

final class DeviceAdapter extends BaseAdapter {
	final DevicesFragment fragment;
	public DeviceAdapter(DevicesFragment target) {
		fragment = target;
	}
	

    @Override
    public int getCount() {
        // The count reads fragment.devices directly, so any change to that list must be followed
        // by a notify call before the list view redraws.
        return fragment.devices.size();
    }

    @Override
    public Object getItem(int pos) {
        // getItem returns only the position; code that needs the device reads fragment.devices
        // itself.
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @SuppressLint("NewApi")
					@Override
    public View getView(final int index, View reuseableView,
            ViewGroup group) {
        // A new row is inflated on every call and reuseableView is ignored. Each redraw therefore
        // builds new listeners with up-to-date indexes, which keeps positions correct after a row
        // is removed.
        View v = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.device_list_item, null);
        View left = v.findViewById(R.id.dev_item_left);           
        View right = v.findViewById(R.id.dev_item_right);
        ImageView icon = (ImageView) v.findViewById(R.id.icon_img);
        TextView devName = (TextView) v.findViewById(R.id.device_name_tv);
        TextView status = (TextView) v.findViewById(R.id.device_status_tv);
        Button actionBtn = (Button) v.findViewById(R.id.operation_btn);
        ImageView arrow = (ImageView)v.findViewById(R.id.arrow_img);
        final DeviceState dev = fragment.devices.get(index);
        // The label shows getAddress(), while the click handlers and the fragment's look-ups match
        // rows by getName().
        devName.setText(dev.getAddress());
        status.setText(dev.getStatusText());
        actionBtn.setText(dev.getActionText());
        // The right pane is sized to the list's swipe width, so swiping a row fully reveals it.
        right.setLayoutParams(new LinearLayout.LayoutParams(
                fragment.listView.getRightViewWidth(),
                LinearLayout.LayoutParams.MATCH_PARENT));
        right.setOnClickListener(new RemoveClickListener(this, dev, index));
        String picturePath = null;
        AnimationDrawable drawable;
        // Flashing rows get the animated warning background. It must be started explicitly or it
        // shows only its first frame.
        if(dev.isFlashing()){
        	drawable = (AnimationDrawable) fragment.getResources().getDrawable(R.drawable.waring_bg);
        	left.setBackground(drawable);
        	drawable.start();
        }else{
        		left.setBackgroundResource(R.drawable.cell_back);
        }
        picturePath = dev.getPicturePath();
		// A non-empty picture path is treated as a local image file path.
		if(TextUtils.isEmpty(picturePath)){
			icon.setImageResource(R.drawable.device_icon);
		}else{
			Uri uri = Uri.fromFile(new File(picturePath));
			ImageLoader.getInstance().displayImage(uri.toString(), icon);
		}
        actionBtn.setOnClickListener(new ConnectClickListener(this, dev, status, index, actionBtn));
        arrow.setOnClickListener(new ArrowClickListener(this, dev));

        // The arrow accepts taps only in states 1 and 3, the two states the action button toggles
        // between when starting and stopping an alarm.
        if (dev.getConnectionState() == 1
                || dev.getConnectionState() == 3) {
        	arrow.setClickable(true);
        } else {
        	arrow.setClickable(false);
        }
        return v;
    }
}
