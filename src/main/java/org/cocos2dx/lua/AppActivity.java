/*
 * The Android entry activity for the Lua game. On creation it hands itself to the three helpers
 * that native code calls into, then shows a camera view as its whole content. Results from
 * activities it started come back here and go to both the QR scanner and the photo helper.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.CaltaNo.ClothesChange.JniHelper;
import com.CaltaNo.ClothesChange.ScanQRCode;
import com.CaltaNo.ext.DeviceHelper;

import org.cocos2dx.lib.CameraView;

/**
 * The game's activity: hands itself to the helpers that the Lua scripts call, owns the camera
 * preview view and passes activity results on to the helpers.
 */
public class AppActivity extends FragmentActivity {
	static {
		// The Lua engine's native library.
		System.loadLibrary("cocos2dlua");
	}

	private CameraView mCameraView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each helper keeps this activity; the tests check that JniHelper and DeviceHelper give
		// back this same instance.
		JniHelper.getInstance().init(this);
		ScanQRCode.getInstance().init(this);
		DeviceHelper.getInstance().init(this);

		// The field keeps the view so that getCameraView can hand it to camera code, which binds
		// previews to its surface holder.
		mCameraView = new CameraView(this);
		setContentView(mCameraView);
	}

	public CameraView getCameraView() {
		return mCameraView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both helpers receive every result. super runs first so that fragments started for a
		// result get theirs too.
		ScanQRCode.getInstance().onActivityResult(requestCode, resultCode, data);
		DeviceHelper.onPhotoActivityResult(requestCode, resultCode, data);
	}
}
