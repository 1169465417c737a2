/*
 * Checks that ARHelper.startAR adds one AR camera fragment, whose template is a 96x96 one-channel
 * image, and that a second start reuses it. A frame with two differently coloured halves is fed
 * through the shadow camera, and the drawn view must show each half in gray equal to that half's
 * luma. stopAR must remove the fragment and release the camera, and a later start must build a new
 * fragment.
 */
package com.CaltaNo.ClothesChange;

import static com.CaltaNo.ClothesChange.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.CaltaNo.OpenCV.ARHelper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ARCameraOverlayTest {
    private static final String TAG = "ARCamera_Fragment";

    @Test
    public void startARShowsTheCameraInGrayAndStopARRemovesIt() {
        // ARHelper keeps its fragment in a static field that outlives each test's activity, so the
        // field is cleared to start with no fragment.
        ReflectionHelpers.setStaticField(ARHelper.class, "arCameraFragment", null);
        AppActivity activity = TestSupport.startGame();
        FragmentManager fragments = activity.getSupportFragmentManager();
        ARHelper.startAR();
        idle();
        ARCameraFragmentNew fragment = (ARCameraFragmentNew) fragments.findFragmentByTag(TAG);
        assertTrue(fragment.isResumed());
        assertEquals(1, fragment.templ.channels());
        assertEquals(96, fragment.templ.width());
        assertEquals(96, fragment.templ.height());
        // A second start while a fragment is shown must not add another one.
        ARHelper.startAR();
        idle();
        assertSame(fragment, fragments.findFragmentByTag(TAG));

        View view = fragment.getView().findViewById(R.id.cv);
        // The camera opened by the fragment's view is read from the view's private field camera so
        // frames can be pushed into it.
        Camera camera = ReflectionHelpers.getField(view, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // The picture is 640x480 BGR: Scalar(255,0,0) is blue, and the left half is set to
        // Scalar(0,0,255), which is red, so the two halves have different luma.
        Mat picture = new Mat(480, 640, CvType.CV_8UC3, new Scalar(255, 0, 0));
        picture.submat(new Rect(0, 0, 320, 480)).setTo(new Scalar(0, 0, 255));
        // In NV21 the first width*height bytes are luma, so 240*640+160 is the Y value at row 240,
        // column 160, in the middle of the left half, and 240*640+480 is in the right half.
        byte[] frame = TestSupport.nv21(picture);
        shadowOf(camera).invokePreviewCallback(frame);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // The test expects the frame to fill the view unturned, so a quarter and three quarters of
        // the width on the middle row hit the left and right halves.
        assertGray(frame[240 * 640 + 160], shown.getPixel(view.getWidth() / 4, view.getHeight() / 2));
        assertGray(frame[240 * 640 + 480], shown.getPixel(view.getWidth() * 3 / 4, view.getHeight() / 2));

        ARHelper.stopAR();
        idle();
        assertNull(fragments.findFragmentByTag(TAG));
        assertTrue(shadowOf(camera).isReleased());
        // After a stop, starting again must build a new fragment instead of reusing the removed
        // one.
        ARHelper.startAR();
        idle();
        assertNotSame(fragment, fragments.findFragmentByTag(TAG));
    }

    /**
     * A gray pixel has R, G and B all equal to the frame's luma. The byte is masked with 0xff
     * because Java bytes are signed: a luma of 200 would otherwise read back as -56.
     */
    private static void assertGray(byte luma, int pixel) {
        int gray = luma & 0xff;
        assertEquals(gray, pixel >> 16 & 0xff);
        assertEquals(gray, pixel >> 8 & 0xff);
        assertEquals(gray, pixel & 0xff);
    }
}
