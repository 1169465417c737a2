/*
 * A surface view that shows a camera preview. setCamera binds the camera to this view's surface
 * holder and starts the preview, and logs a binding failure instead of throwing it.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the preview of the camera handed to setCamera; null leaves it showing none.
 */
public class CameraView extends SurfaceView {
	private static final String TAG = "CameraView";

	public CameraView(Context context) {
		super(context);
	}

	public void setCamera(Camera camera) {
		if (camera == null) {
			return;
		}
		try {
			// The display must be set before startPreview, so the preview has a surface to draw
			// on.
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "preview failed", e);
		}
	}
}
