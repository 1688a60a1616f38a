/*
 * Loads a tag's stored settings, keyed by the "device_address" extra, into the form when created,
 * and writes them back only on Save. A tap on the picture starts the camera with request code 2;
 * onActivityResult keeps the photo in a file and its path in picturePath, which Save stores along
 * with the rest. Save and Reconnect both finish the screen, and the caller tells them apart by the
 * result code.
 */
package com.zalralix.etracing.antiloss.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.zalralix.etracing.antiloss.BaseActivity;
import com.zalralix.etracing.antiloss.R;
import com.zalralix.etracing.antiloss.db.DeviceStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * One tag's settings: label, picture, both alarms' volume and style, alarm on/off and double
 * alarm. Save returns RESULT_OK, Reconnect returns 1; both with "device_address".
 */
public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * address is the tag being edited; picturePath starts as the stored path and changes only when
	 * a camera picture has been written to a file.
	 */
	private String address;
	private String picturePath;
	private EditText labelEdit;
	private ImageView pictureImage;
	private SeekBar alarmVolume, findVolume;
	private Spinner alarmMode, findMode;
	private CheckBox alarmCheck, doubleAlarmCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_setting);
		address = getIntent().getStringExtra("device_address");
		labelEdit = (EditText) findViewById(R.id.label_et);
		pictureImage = (ImageView) findViewById(R.id.picture_img);
		alarmVolume = (SeekBar) findViewById(R.id.alarm_volume_sb);
		alarmMode = (Spinner) findViewById(R.id.alarm_mode_sp);
		findVolume = (SeekBar) findViewById(R.id.find_volume_sb);
		findMode = (Spinner) findViewById(R.id.find_mode_sp);
		alarmCheck = (CheckBox) findViewById(R.id.alarm_cb);
		doubleAlarmCheck = (CheckBox) findViewById(R.id.double_alarm_cb);

		// getName gives the stored label, not the address.
		labelEdit.setText(DeviceStore.getName(address));
		picturePath = DeviceStore.findDevice(address).getPicturePath();
		// An empty or null path leaves the layout's own image in place.
		if (!TextUtils.isEmpty(picturePath)) {
			pictureImage.setImageBitmap(BitmapFactory.decodeFile(picturePath));
		}
		// SeekBar progress and Spinner position take the stored numbers as they are, so mode 0
		// selects the first item and volume 5 sets progress 5.
		alarmVolume.setProgress(DeviceStore.getAlarmVolume(address));
		alarmMode.setSelection(DeviceStore.getAlarmMode(address));
		findVolume.setProgress(DeviceStore.getDisconnectAlarmVolume(address));
		findMode.setSelection(DeviceStore.getDisconnectAlarmMode(address));
		alarmCheck.setChecked(DeviceStore.supportsAlarm(address));
		doubleAlarmCheck.setChecked(DeviceStore.isDoubleAlarm(address));

		pictureImage.setOnClickListener(this);
		findViewById(R.id.save_btn).setOnClickListener(this);
		findViewById(R.id.reconnect_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.picture_img) {
			// No output file is passed, so the camera returns a small bitmap in the result's
			// "data" extra.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 2);
			return;
		}
		Intent result = new Intent();
		result.putExtra("device_address", address);
		if (v.getId() == R.id.save_btn) {
			DeviceStore.save(address, labelEdit.getText().toString(), picturePath,
					alarmVolume.getProgress(), alarmMode.getSelectedItemPosition(),
					findVolume.getProgress(), findMode.getSelectedItemPosition(),
					alarmCheck.isChecked(), doubleAlarmCheck.isChecked());
			setResult(RESULT_OK, result);
		} else {
			// 1 is Activity.RESULT_FIRST_USER, distinct from RESULT_OK (-1) and RESULT_CANCELED
			// (0); nothing edited on the form is saved on this path.
			setResult(1, result);
		}
		finish();
	}

	/**
	 * The camera's picture is kept in a file of the app's, whose path becomes the picture path on Save.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			Bitmap picture = (Bitmap) data.getExtras().get("data");
			// The current time in the name gives each capture its own file; earlier files are not
			// removed here.
			File file = new File(getFilesDir(), "tag_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				// picturePath and the shown image change only after the file is written and
				// closed, so a failed write keeps both unchanged.
				picturePath = file.getPath();
				pictureImage.setImageBitmap(picture);
			} catch (Exception e) {
				// the picture stays as it was
			}
		} else {
			// Other requests get the default handling.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
