/*
 * Shows an OpenCV camera preview and keeps comparing it with a bundled target image, showing the
 * similarity score in a TextView. onCreateView inflates the layout, and initView then wires this
 * fragment as the frame listener and builds a loader callback that enables the camera view.
 * onResume loads OpenCV and drives that callback, and onPause disables the view again. Each frame
 * is rotated, converted to a bitmap and stored in bmp2. About every 100 ms a worker thread
 * compares it against bmp1.
 */
package com.CaltaNo.OpenCV;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.CaltaNo.ClothesChange.JniHelper;
import com.CaltaNo.ClothesChange.R;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;

/**
 * 自定义Fragment,图像采集和处理都在此类中处理
 */
public class ARCameraFragment extends Fragment implements CameraBridgeViewBase.CvCameraViewListener2 {

    /**
     * Inflated layout root; initView looks up the camera view and text view inside it, so it must
     * be set first.
     */
    private View mRoot;

    private CameraBridgeViewBase mCVCamera;

    private BaseLoaderCallback mLoaderCallback;//OpenCV加载初始化回调，加载成功后开启相机视图

    /**
     * Time of the last comparison launch, used to throttle hist() from the frame callback.
     */
    private long _lastTimeProcessImage;

    /**
     * Target image, decoded once in initView; bmp2 holds the latest frame and is replaced on every
     * frame, so a worker compares whichever frame is current when it reads the field.
     */
    private Bitmap bmp1;
    private Bitmap bmp2;

    private Handler handler;

    private TextView tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mRoot= inflater.inflate(R.layout.activity_main, container, false);
        initView();
        return mRoot;
    }

    @SuppressLint("HandlerLeak")
    private void initView() {
        tv = mRoot.findViewById(R.id.tv);
        // The camera is only made visible here; frames start after the loader callback calls
        // enableView.
        mCVCamera = mRoot.findViewById(R.id.cv);
        mCVCamera.setVisibility(View.VISIBLE);
        mCVCamera.setCvCameraViewListener(this);    //监听camera的创建与销毁，此处为this类，
                                                    // 需手动复写onCameraViewStopped(),onCameraViewStarted()方法。
                                                    // 最重要的是复写onCameraFrame()，对显示的每一帧视图进行处理

        mLoaderCallback=new BaseLoaderCallback(JniHelper.getGameActivity()) {
            @Override
            public void onManagerConnected(int status) {
                // Only a successful load enables the camera view; any other status leaves it off
                // and no frames arrive.
                switch (status) {
                    case LoaderCallbackInterface.SUCCESS:
                        mCVCamera.enableView();
                        break;
                    default:
                        break;
                }
            }
        };

        // Starting the clock here means the first comparison runs only after more than 100 ms of
        // frames.
        _lastTimeProcessImage = System.currentTimeMillis();

        bmp1 = BitmapFactory.decodeResource(getResources(), R.mipmap.ar_target_0001);
    }

    /**
     * Each call starts a new thread so the comparison stays off the camera thread; the result goes
     * back through runOnUiThread because the TextView may only be touched on the UI thread.
     */
    private void hist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final double target = HistUtils.comPareHist(bmp1, bmp2);
                JniHelper.getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv.setText("相似度：" + target);
                    }
                });
            }
        }).start();
    }

    /*
    旋转opencv返回的mat矩阵
     */
    public Mat rot90(Mat matImage, int rotflag) {
        //1=CW, 2=CCW, 3=upside down, other value=empty Mat
        Mat rotated = new Mat();
        // Clockwise is transpose then flip around the y-axis, counter-clockwise is transpose then
        // flip around the x-axis, and 3 flips both axes for 180°; a 640x480 frame becomes 480x640
        // for 1 and 2. The caller owns the returned Mat.
        if (rotflag == 1) {
            Core.transpose(matImage, rotated);
            Core.flip(rotated, rotated, 1);
        } else if (rotflag == 2) {
            Core.transpose(matImage, rotated);
            Core.flip(rotated, rotated, 0);
        } else if (rotflag == 3) {
            Core.flip(matImage, rotated, -1);
        }
        return rotated;
    }

    @Override
    public void onCameraViewStarted(int width, int height) {

    }

    @Override
    public void onCameraViewStopped() {

    }

    /**
     * Copying to ARGB_8888 makes getPixels return packed ARGB ints in row-major order with stride
     * width; a 4x3 bitmap gives 12 ints, pixel (x,y) at y*4+x.
     */
    public static int[] BitmapToRaw(Bitmap bitmap) {
        Bitmap image = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        int width = image.getWidth();
        int height = image.getHeight();
        int[] raw = new int[width * height];
        image.getPixels(raw, 0, width, 0, 0, width, height);
        return raw;
    }

    /**
     * Runs on the camera thread; the rotated copy feeds the comparison, while the unrotated RGBA
     * frame is what gets displayed.
     */
    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        Mat rgba = rot90(inputFrame.rgba(), 1);
        // Bitmap takes the rotated size: cols as width, rows as height.
        Bitmap bmp = Bitmap.createBitmap(rgba.cols(),rgba.rows(),Bitmap.Config.RGB_565);
        Utils.matToBitmap(rgba, bmp);
        // The rotated Mat's native memory is freed once its pixels are copied into the bitmap.
        rgba.release();
        bmp2 = bmp;
        // Strictly greater than 100 ms, so at most about ten comparisons start per second.
        if (System.currentTimeMillis() - _lastTimeProcessImage > 100) {
            hist();
            _lastTimeProcessImage = System.currentTimeMillis();
        }

        /*
         *此处Mat类型为RGBA四通道
         */
        return inputFrame.rgba();
    }

    @Override
    public void onResume() {
        // initDebug loads the OpenCV libraries packaged with the app; on success the callback is
        // invoked directly with SUCCESS, and on failure the camera view is never enabled.
        if (OpenCVLoader.initDebug()) {
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Disabling the view releases the camera while paused; the null check covers a fragment
        // whose view was never created.
        super.onPause();
        if (mCVCamera != null) {
            mCVCamera.disableView();
        }
    }
}
