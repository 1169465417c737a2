/*
 * Stand-in for OpenCV's Android loader callback (outside code).
 */
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    /**
     * OpenCV's interface also declares onPackageInstall.
     */
    void onManagerConnected(int status);
}
