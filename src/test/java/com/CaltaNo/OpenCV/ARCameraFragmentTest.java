/*
 * Tests ARCameraFragment. Once the fragment is added to a running activity, it scores each camera
 * frame against a target image and writes the score into its text view after a prefix. A frame
 * made from the bundled target picture must score above 0.9, and a flat green frame must score
 * below 0.5. rot90 is also checked on a 2x3 matrix for its three turning codes and for code 0.
 */
package com.CaltaNo.OpenCV;

import static com.CaltaNo.ClothesChange.TestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.TextView;

import com.CaltaNo.ClothesChange.R;
import com.CaltaNo.ClothesChange.TestSupport;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ARCameraFragmentTest {
    /**
     * The text the fragment shows before the score; the number is parsed from whatever follows it.
     */
    private static final String PREFIX = "相似度：";

    @Test
    public void theTargetInFrameScoresNearOneAndAnotherPictureLower() throws Exception {
        AppActivity activity = TestSupport.startGame();
        ARCameraFragment fragment = new ARCameraFragment();
        // The fragment is added to the activity's content view, and the looper is drained so its
        // view and camera exist.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        idle();
        TextView tv = fragment.getView().findViewById(R.id.tv);
        // The camera opened by the fragment's camera view is read from the view's private field so
        // frames can be pushed into it.
        Camera camera = ReflectionHelpers.getField(fragment.getView().findViewById(R.id.cv), "camera");

        Mat target = new Mat();
        // The target picture from the app's resources, resized to the 640x480 size used for the
        // frame.
        Imgproc.resize(Imgcodecs.imread("src/main/res/mipmap/ar_target_0001.png"), target, new Size(640, 480));
        double same = score(camera, tv, target);
        assertTrue("score " + same, same > 0.9);

        // Scalar(40,200,40) in BGR is a flat green frame with none of the target's structure.
        double other = score(camera, tv, new Mat(480, 640, CvType.CV_8UC3, new Scalar(40, 200, 40)));
        assertTrue("score " + other, other < 0.5);
    }

    private static double score(Camera camera, TextView tv, Mat picture) throws InterruptedException {
        String before = tv.getText().toString();
        Thread.sleep(150);
        shadowOf(camera).invokePreviewCallback(TestSupport.nv21(picture));
        // The text is polled up to 100 times, 50 ms apart, with the main looper drained each time,
        // because the score does not appear as soon as the frame is delivered.
        for (int i = 0; i < 100 && tv.getText().toString().equals(before); i++) {
            Thread.sleep(50);
            idle();
        }
        String text = tv.getText().toString();
        assertTrue(text, text.startsWith(PREFIX));
        // For the prefix followed by 0.93, the parse gives 0.93.
        return Double.parseDouble(text.substring(PREFIX.length()));
    }

    @Test
    public void rot90TurnsClockwiseCounterClockwiseUpsideDownOrGivesEmpty() {
        // rot90 calls OpenCV directly, so the native library is loaded here without a running
        // activity.
        assertTrue(OpenCVLoader.initDebug());
        Mat m = new Mat(2, 3, CvType.CV_8UC1);
        // m holds [[1,2,3],[4,5,6]]: two rows by three columns.
        m.put(0, 0, 1, 2, 3, 4, 5, 6);
        ARCameraFragment fragment = new ARCameraFragment();
        // Code 1 turns clockwise, giving 3x2 rows of 4 1, 5 2 and 6 3. Code 2 turns
        // counterclockwise, giving rows of 3 6, 2 5 and 1 4.
        assertArrayEquals(new byte[] {4, 1, 5, 2, 6, 3}, bytes(fragment.rot90(m, 1), 3, 2));
        assertArrayEquals(new byte[] {3, 6, 2, 5, 1, 4}, bytes(fragment.rot90(m, 2), 3, 2));
        // Code 3 turns the matrix upside down: it stays 2x3 with its values reversed. Any other
        // code, such as 0, gives an empty Mat.
        assertArrayEquals(new byte[] {6, 5, 4, 3, 2, 1}, bytes(fragment.rot90(m, 3), 2, 3));
        assertTrue(fragment.rot90(m, 0).empty());
    }

    /**
     * Checks the shape first, then reads all values row by row.
     */
    private static byte[] bytes(Mat m, int rows, int cols) {
        assertEquals(rows, m.rows());
        assertEquals(cols, m.cols());
        byte[] data = new byte[rows * cols];
        m.get(0, 0, data);
        return data;
    }
}
