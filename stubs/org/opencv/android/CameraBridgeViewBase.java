/*
 * Stand-in for OpenCV's Android camera view (outside code; the camera is a device). While
 * enabled it owns android.hardware.Camera, hands each NV21 preview frame to the listener and
 * shows the Mat that the listener returns.
 */
package org.opencv.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * This is a plain, concrete View here, while OpenCV's class is an abstract SurfaceView subclass.
 */
public class CameraBridgeViewBase extends View implements Camera.PreviewCallback {
    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();
    }

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    private CvCameraViewListener2 listener;
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private Camera camera;
    private int frameWidth;
    private int frameHeight;
    private Bitmap shown;

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        this.listener = listener;
    }

    public void setMaxFrameSize(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    /** Opens the camera with the largest preview size that fits the max frame size. */
    public void enableView() {
        if (camera != null) {
            return;
        }
        // The camera opens at once here, while OpenCV's view waits until its surface exists before
        // connecting.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= maxWidth && size.height <= maxHeight
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
        frameWidth = parameters.getPreviewSize().width;
        frameHeight = parameters.getPreviewSize().height;
        camera.setPreviewCallback(this);
        camera.startPreview();
        if (listener != null) {
            listener.onCameraViewStarted(frameWidth, frameHeight);
        }
    }

    public void disableView() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        if (listener != null) {
            listener.onCameraViewStopped();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        final Mat yuv = new Mat(frameHeight + frameHeight / 2, frameWidth, CvType.CV_8UC1);
        yuv.put(0, 0, data);
        // The frame owns its matrices, as the listener does not release them.
        final Mat rgba = new Mat();
        CvCameraViewFrame frame = new CvCameraViewFrame() {
            @Override
            public Mat gray() {
                return yuv.submat(0, frameHeight, 0, frameWidth);
            }

            @Override
            public Mat rgba() {
                if (rgba.empty()) {
                    Imgproc.cvtColor(yuv, rgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
                }
                return rgba;
            }
        };
        // With no listener nothing is shown here, while OpenCV's view then draws the frame's
        // rgba().
        Mat result = listener == null ? null : listener.onCameraFrame(frame);
        if (result != null && !result.empty()) {
            Bitmap bitmap = Bitmap.createBitmap(result.cols(), result.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(result, bitmap);
            shown = bitmap;
            postInvalidate();
        }
        yuv.release();
        rgba.release();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown != null) {
            canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
