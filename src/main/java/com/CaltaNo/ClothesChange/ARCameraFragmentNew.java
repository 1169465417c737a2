/*
 * Shows an OpenCV camera preview capped at 640x480 and hands each frame back as a grayscale image.
 * Each onResume starts OpenCV, either in-process through initDebug or through the OpenCV Manager
 * with initAsync. Both paths reach the SUCCESS branch of mLoaderCallback, which builds the
 * template mats and only then enables the camera view. onPause and onDestroy disable the view
 * again. The loader callback is built when the fragment is constructed, using whatever activity
 * JniHelper holds at that moment.
 */
package com.CaltaNo.ClothesChange;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

public class ARCameraFragmentNew extends Fragment implements CameraBridgeViewBase.CvCameraViewListener2 {
	// common parameters
    private View mRoot;
    /**
     * Set to the current wall-clock time in milliseconds when the view is initialized.
     */
    private long _lastTimeProcessImage;

    // opencv parameters
    private CameraBridgeViewBase mOpenCvCameraView;
    private static final boolean FIXED_FRAME_SIZE = true;
    private static final int FRAME_SIZE_WIDTH = 640;
    private static final int FRAME_SIZE_HEIGHT = 480;
    /**
     * Resource id of the template image that the SUCCESS branch loads.
     */
    private static final int TEMPLATE_IMAGE = R.mipmap.ar_target_0001;
    
    // template params
    Mat templ;
    /**
     * Covers the whole template from its top-left corner; a 100x50 template gives Rect(0, 0, 100,
     * 50).
     */
    Rect rect;
    Mat result;
    Mat img;
    Mat selectedArea;
    
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(
			JniHelper.getGameActivity()) {
		@Override
		public void onManagerConnected(int status) {
			// Statuses other than SUCCESS go to the base class, which handles the manager's
			// failure cases.
			switch (status) {
			case LoaderCallbackInterface.SUCCESS: {
				// 顺序不要变
				Mat tpl = null;
				try {
					tpl = Utils.loadResource(JniHelper.getGameActivity(),
							TEMPLATE_IMAGE, Imgcodecs.IMREAD_COLOR);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// The template is read as three-channel BGR and reduced to one gray channel, the
				// same format as the frames onCameraFrame returns.
				templ = new Mat();
				Imgproc.cvtColor(tpl, templ, Imgproc.COLOR_BGR2GRAY);
				
				rect = new Rect(0, 0, templ.width(), templ.height());
				result = new Mat();
				img = new Mat();

				// Runs last, so frames start arriving only after templ, rect, result and img
				// exist; it also runs again on every resume.
				mOpenCvCameraView.enableView();
			}
				break;
			default: {
				super.onManagerConnected(status);
			}
				break;
			}
		}
	};
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRoot = inflater.inflate(R.layout.activity_main, container, false);

		initView();

		return mRoot;
	}
	
	@SuppressLint("HandlerLeak")
	private void initView() {
		mOpenCvCameraView = mRoot
				.findViewById(R.id.cv);
		mOpenCvCameraView.setVisibility(CameraBridgeViewBase.VISIBLE);
		mOpenCvCameraView.setCvCameraViewListener(this);
		// The view picks the largest supported preview size that fits within 640x480.
		mOpenCvCameraView.setMaxFrameSize(FRAME_SIZE_WIDTH,
				FRAME_SIZE_HEIGHT);
		mOpenCvCameraView.setVisibility(CameraBridgeViewBase.VISIBLE);
		mOpenCvCameraView.setCvCameraViewListener(this);

		this._lastTimeProcessImage = System.currentTimeMillis();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (mOpenCvCameraView != null)
			mOpenCvCameraView.disableView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// If initDebug finds OpenCV bundled with the app, the callback is invoked directly on this
		// thread; otherwise the manager calls it back later.
		if (!OpenCVLoader.initDebug()) {
			OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, JniHelper
					.getGameActivity(), mLoaderCallback);
		} else {
			mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mOpenCvCameraView != null)
			mOpenCvCameraView.disableView();
	}
	
	@Override
	public void onCameraViewStarted(int width, int height) {
	}

	@Override
	public void onCameraViewStopped() {
	}

	@Override
	public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
		// gray() gives a single-channel luminance Mat, and the returned Mat is what the view
		// draws.
		img = inputFrame.gray();

		return img;
	}
}
