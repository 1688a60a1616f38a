/*
 * Shows a live camera preview on a SurfaceView and saves a JPEG when the shutter button is clicked
 * or clickedTakePhoto() is called. The camera is opened when the preview surface is created and
 * released when it is destroyed, so it is null whenever no surface exists or opening failed, and
 * taking a picture then does nothing. onPictureTaken writes the bytes to a time-named file and
 * restarts the preview, which the camera stops after each capture.
 */
package com.zalralix.etracing.antiloss.ui;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalralix.etracing.antiloss.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Camera preview with a shutter button; a tag's single click takes the photo too.
 */
@SuppressWarnings("deprecation")
public class PhotographFragment extends Fragment implements SurfaceHolder.Callback,
		Camera.PictureCallback, View.OnClickListener {
	/**
	 * Null while no preview surface exists or after a failed open; surfaceDestroyed and
	 * clickedTakePhoto check it before use.
	 */
	private Camera camera;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_photograph, container, false);
		((SurfaceView) rootView.findViewById(R.id.camera_preview)).getHolder().addCallback(this);
		rootView.findViewById(R.id.shutter_btn).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			// Releases a camera that opened but could not preview and sets the field back to null,
			// so a later shutter press does nothing.
			surfaceDestroyed(holder);
			Toast.makeText(getActivity(), R.string.camera_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onClick(View v) {
		clickedTakePhoto();
	}

	/**
	 * Shared by the shutter button; does nothing while no camera is open.
	 */
	public void clickedTakePhoto() {
		if (camera != null) {
			camera.takePicture(null, null, this);
		}
	}

	/**
	 * Writes the JPEG to the app's pictures folder and says where.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// The name carries the current time in milliseconds, e.g. IMG_123456.jpg.
		File file = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"IMG_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			Toast.makeText(getActivity(), getString(R.string.photo_saved, file.getPath()),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(getActivity(), R.string.camera_fail, Toast.LENGTH_SHORT).show();
		}
		// Runs after both success and failure, since the preview does not resume by itself after
		// takePicture.
		camera.startPreview();
	}
}
