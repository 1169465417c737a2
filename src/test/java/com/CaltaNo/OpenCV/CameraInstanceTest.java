/*
 * Tests the CameraInstance singleton. Opening the camera binds its preview to the activity's
 * camera view, and each preview frame is saved as a JPEG, turned a quarter turn, in a
 * CameraInstance folder on external storage. Stopping releases the camera, so the next open gets a
 * new one. A YuvImage shadow supplies JPEG encoding through OpenCV so the saved file can be
 * decoded and measured.
 */
package com.CaltaNo.OpenCV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Environment;

import com.CaltaNo.ClothesChange.TestSupport;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfInt;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraInstanceTest.NV21ToJpeg.class)
public class CameraInstanceTest {
    /** Robolectric has no native YuvImage.compressToJpeg; this one does it with OpenCV for NV21. */
    @Implements(YuvImage.class)
    public static class NV21ToJpeg {
        @RealObject
        private YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) throws IOException {
            assertTrue(OpenCVLoader.initDebug());
            // For 640x480 that is 720 rows of 640 bytes: 480 rows of luma followed by 240 rows of
            // interleaved V and U.
            Mat nv21 = new Mat(image.getHeight() * 3 / 2, image.getWidth(), CvType.CV_8UC1);
            nv21.put(0, 0, image.getYuvData());
            Mat bgr = new Mat();
            Imgproc.cvtColor(nv21, bgr, Imgproc.COLOR_YUV2BGR_NV21);
            MatOfByte jpeg = new MatOfByte();
            // submat takes rows from top to bottom and columns from left to right, each end
            // exclusive, which matches the Rect's edges.
            Imgcodecs.imencode(".jpg", bgr.submat(rectangle.top, rectangle.bottom, rectangle.left, rectangle.right),
                    jpeg, new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, quality));
            stream.write(jpeg.toArray());
            return true;
        }
    }

    @Test
    public void framesAreSavedTurnedWhileTheCameraIsOpen() throws Exception {
        // The singleton survives between tests, so clearing it makes getInstance build one bound
        // to this test's activity.
        ReflectionHelpers.setStaticField(CameraInstance.class, "mCameraInstance", null);
        AppActivity activity = TestSupport.startGame();
        CameraInstance instance = CameraInstance.getInstance();
        instance.doOpenCamera();
        assertTrue(instance.isOpened());
        Camera camera = ReflectionHelpers.getField(instance, "mCamera");
        assertSame(activity.getCameraView().getHolder(), shadowOf(camera).getPreviewDisplay());
        assertTrue(shadowOf(camera).isPreviewing());

        File folder = new File(Environment.getExternalStorageDirectory(), "CameraInstance");
        // No frame has arrived yet, so the folder must not exist before the first save.
        assertFalse(folder.exists());
        // A gray frame in the camera's default preview: 640x480 NV21.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        Bitmap turned = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // The 640x480 frame comes back 480 wide and 640 high, so it was turned a quarter turn
        // before it was saved.
        assertEquals(480, turned.getWidth());
        assertEquals(640, turned.getHeight());

        instance.doStopCamera();
        assertFalse(instance.isOpened());
        assertTrue(shadowOf(camera).isReleased());
        instance.doOpenCamera();
        assertTrue(instance.isOpened());
        // A reopen after a stop must open a new Camera and not reuse the released one.
        assertNotSame(camera, ReflectionHelpers.getField(instance, "mCamera"));
    }
}
