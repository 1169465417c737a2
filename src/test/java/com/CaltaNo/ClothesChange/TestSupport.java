/*
 * Shared helpers for the Robolectric tests: launching AppActivity through its full lifecycle,
 * running queued main-thread work, reading the engine's cocos log, and turning an OpenCV BGR
 * picture into the NV21 bytes a camera preview callback delivers.
 */
package com.CaltaNo.ClothesChange;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lua.AppActivity;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the game as Android does and gives what the tests share. */
public final class TestSupport {
    public static AppActivity startGame() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    public static void idle() {
        // Runs every task already queued on the main looper, so fragment transactions and posted
        // callbacks take effect before a test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the engine stand-in logged under the tag cocos. */
    public static List<String> cocosLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The camera's NV21 preview bytes for a BGR picture of even size. */
    public static byte[] nv21(Mat bgr) {
        int width = bgr.cols();
        int height = bgr.rows();
        Mat i420 = new Mat();
        // OpenCV gives I420 order: the Y plane, then all U bytes, then all V bytes, with each
        // chroma plane a quarter of the luma size; the width and height must be even for this.
        Imgproc.cvtColor(bgr, i420, Imgproc.COLOR_BGR2YUV_I420);
        byte[] planar = new byte[width * height * 3 / 2];
        i420.get(0, 0, planar);
        // The Y plane is kept as cloned, and only the chroma part after it is rewritten.
        byte[] nv21 = planar.clone();
        int luma = width * height;
        int quarter = luma / 4;
        // NV21 interleaves chroma as V then U for each pair. For a 4x2 picture, luma is 8 and
        // quarter is 2, so bytes 8 to 11 become V0 U0 V1 U1, taken from planar 10, 8, 11 and 9.
        for (int i = 0; i < quarter; i++) {
            nv21[luma + 2 * i] = planar[luma + quarter + i];
            nv21[luma + 2 * i + 1] = planar[luma + i];
        }
        return nv21;
    }
}
