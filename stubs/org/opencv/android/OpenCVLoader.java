/*
 * Stand-in for OpenCV's Android loader (outside code): the served Android builds carry only
 * Android native libraries. It loads the native core of the served org.openpnp:opencv instead.
 */
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {
    public static final String OPENCV_VERSION_3_0_0 = "3.0.0";

    /** Loads the native library; false when it cannot be loaded on this machine. */
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Tries the load again and reports to the callback whether it worked. */
    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        // This runs synchronously and ignores version and context, while OpenCV's initAsync binds
        // to OpenCV Manager and reports later.
        boolean loaded = initDebug();
        callback.onManagerConnected(loaded ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED);
        return loaded;
    }
}
