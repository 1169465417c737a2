/*
 * Stand-in for the TrackingIO analytics SDK (outside code, an analytics service): each report is
 * logged instead of being sent.
 */
package com.reyun.sdk;

import android.util.Log;

public class TrackingIO {
    private static final String TAG = "TrackingIO";

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register accountId=" + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login accountId=" + accountId);
    }
}
