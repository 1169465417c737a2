/*
 * Gives one stable id per install by reading a stored UUID from the activity's private
 * preferences, and creates and stores the UUID only when none is there.
 */
package com.CaltaNo.ext;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This install's device id: a random UUID made on first use and kept in SharedPreferences.
 */
public class Udid {
    private static final String PREFS = "udid";
    private static final String KEY = "uid";

    public static String getUid() {
        SharedPreferences prefs = DeviceHelper.getGameActivity().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString(KEY, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            // commit writes to storage before it returns, so the id is already kept when the first
            // caller gets it.
            prefs.edit().putString(KEY, uid).commit();
        }
        return uid;
    }
}
