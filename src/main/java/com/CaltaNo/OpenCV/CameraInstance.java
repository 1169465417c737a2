/*
 * Holds the one app-wide camera: doOpenCamera opens it once, registers this object for preview
 * frames and hands the camera to the activity's CameraView. doStopCamera reverses those steps.
 * isOpened and mCamera together track whether the camera is held. Every preview frame that decodes
 * is sent on to FileUtil.saveBitmap.
 */
package com.CaltaNo.OpenCV;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import com.CaltaNo.ClothesChange.JniHelper;

import org.cocos2dx.lib.CameraView;

import java.io.ByteArrayOutputStream;

/**
 * Singleton owning the android.hardware.Camera. Each preview frame is decoded, rotated 90° and
 * passed to FileUtil.saveBitmap.
 */
public class CameraInstance implements Camera.PreviewCallback {
    private static final String TAG = "CameraInstance";

    /**
     * Null whenever the camera is closed; doOpenCamera and doStopCamera use it as their guard.
     */
    private Camera mCamera;

    private boolean isOpened = false;

    private static CameraInstance mCameraInstance;

    private CameraView mCameraView = null;

    /**
     * Private so instances come only from getInstance.
     */
    private CameraInstance() {

    }

    /**
     * 向外部提供摄像头状态的获取方法
     * @return  返回一个boolean类型的值，true表示已经开启了摄像头，false表示没有开启摄像头而可能需要打开或已经关闭了摄像头
     */
    public boolean isOpened() {
        return isOpened;
    }

    /**
     * 单例模式获取实例对象
     * @return  相机单例对象
     */
    public static synchronized CameraInstance getInstance() {
        // getInstance is synchronized, so concurrent first calls cannot create two instances.
        if (mCameraInstance == null) {
            mCameraInstance = new CameraInstance();
        }
        return mCameraInstance;
    }

    /**
     * 打开相机
     */
    public void doOpenCamera() {
        Log.i(TAG, "doOpenCamera....");
        // A second call does not reopen the camera, but the line below still re-attaches it to the
        // view each time.
        if (null == mCamera) {
            // Camera.open() opens the first back-facing camera.
            mCamera = Camera.open();
            mCamera.setPreviewCallback(this);
            isOpened = true;
            Log.i(TAG, "Camera open over....");
        }
        JniHelper.getGameActivity().getCameraView().setCamera(mCamera);
    }

    /**
     * 停止相机
     */
    public void doStopCamera() {
        if (null != mCamera) {
            isOpened = false;
            // The callback is cleared before stopping and releasing, so no frame is delivered to a
            // released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            // Detaches the released camera from the view.
            JniHelper.getGameActivity().getCameraView().setCamera(null);
        }
    }

    //实现相机回调接口
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        /*
        创建Bitmap对象
         */
        Bitmap b = null;
        if (data != null) {
            // Preview frames come in the camera's raw YUV format (NV21 by default), which
            // BitmapFactory cannot read, so they are compressed to JPEG first.
            Camera.Parameters parameters = camera.getParameters();
            // Width and height come from the current preview settings, so the YUV buffer is read
            // at the size it was captured.
            Camera.Size size = parameters.getPreviewSize();
            YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), size.width, size.height, null);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Compresses the whole frame at quality 100; a 640x480 preview yields a 640x480 JPEG.
            yuv.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, jpeg);
            b = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        }
        /*
        处理Bitmap
         */
        if (b != null) {
            // 旋转90度后保存
            Bitmap rotaBitmap = ImageUtil.getRotateBitmap(b, 90.0f);
            FileUtil.saveBitmap(rotaBitmap);
        }
    }

    //相机打开回调接口
    public interface CamOpenedCallback {
        void cameraHasOpened();
    }
}
