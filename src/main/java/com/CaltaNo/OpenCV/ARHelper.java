/*
 * Keeps a single static camera fragment and shows or hides it over the game activity's content
 * area. startAR adds it only when none is held, and stopAR removes it and clears the reference so
 * the next start builds a fresh instance.
 */
package com.CaltaNo.OpenCV;

import android.support.v4.app.FragmentTransaction;

import com.CaltaNo.ClothesChange.ARCameraFragmentNew;
import com.CaltaNo.ClothesChange.JniHelper;

public class ARHelper {
    private static final String AR_CAMERA_FRAGMENT_TAG = "ARCamera_Fragment";

    /**
     * Also acts as the "AR running" flag: non-null between startAR and stopAR.
     */
    private static ARCameraFragmentNew arCameraFragment = null;

    public static void startAR() {
        /*
         创建Fragment对象，开启事务，加载Fragment并提交事务
         */
        if (arCameraFragment == null) {
            arCameraFragment = new ARCameraFragmentNew();
            FragmentTransaction fragmentTransaction = JniHelper.getGameActivity().
                    getSupportFragmentManager().
                    beginTransaction();
            // android.R.id.content is the activity's root content container, so the fragment is
            // laid over the whole screen.
            fragmentTransaction.add(android.R.id.content, arCameraFragment, AR_CAMERA_FRAGMENT_TAG);
            fragmentTransaction.commit();
        }
    }

    public static void stopAR() {
        if (arCameraFragment != null) {
            FragmentTransaction fragmentTransaction = JniHelper.getGameActivity().
                    getSupportFragmentManager().
                    beginTransaction();
            fragmentTransaction.remove(arCameraFragment);
            // commit schedules the transaction rather than running it at once; the field is
            // cleared right after so a repeated stopAR does nothing.
            fragmentTransaction.commit();
            //移除相机后将相机fragment置为null
            arCameraFragment = null;
        }
    }
}
