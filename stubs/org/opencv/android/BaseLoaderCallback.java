/*
 * Stand-in for OpenCV's Android loader callback base (outside code): a status other than
 * SUCCESS is logged.
 */
package org.opencv.android;

import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    private static final String TAG = "OpenCVLoader";

    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        // OpenCV's callback instead shows a dialog that finishes the activity.
        if (status != SUCCESS) {
            Log.e(TAG, "OpenCV could not be loaded, status " + status);
        }
    }
}
