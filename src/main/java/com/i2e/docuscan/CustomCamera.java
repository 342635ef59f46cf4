/*
 * Shows a preview through the legacy Camera API and returns one JPEG capture to its caller. The
 * camera is opened in onResume and released in onPause, so it is held only while this screen is in
 * front. surfaceCreated attaches it to the preview surface. The capture button's takePicture hands
 * the JPEG bytes to jpegCallback, which writes them under the Capture folder, sets the result and
 * finishes.
 */
package com.i2e.docuscan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's own camera screen, used when the secure preference "CustomCamera" is false: shows the
 * preview, and a capture writes the JPEG under path/Capture and returns its path in "data".
 */
@SuppressWarnings("deprecation")
public class CustomCamera extends Activity implements SurfaceHolder.Callback {
	Camera camera;
	Constants constant = new Constants();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.camera_preview);
		((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
		findViewById(R.id.captureImage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// camera is null after onPause releases it, so taps then do nothing.
				if (camera != null) {
					camera.takePicture(null, null, jpegCallback);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Setting the field to null stops later taps and surface callbacks from using a
			// released camera.
			camera = null;
		}
	}

	final Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera cam) {
			try {
				File dir = new File(constant.path + "/Capture");
				dir.mkdirs();
				// The file is named after the capture time in milliseconds.
				File file = new File(dir, System.currentTimeMillis() + ".jpg");
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
				setResult(RESULT_OK, new Intent().putExtra("data", file.getAbsolutePath()));
			} catch (Exception e) {
				Log.d("CustomCamera", "capture not saved: " + e);
				setResult(RESULT_CANCELED);
			}
			// finish runs whether or not the file was written; the caller tells the cases apart by
			// the result code.
			finish();
		}
	};

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (camera != null) {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		} catch (Exception e) {
			Log.d("CustomCamera", "no preview: " + e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
