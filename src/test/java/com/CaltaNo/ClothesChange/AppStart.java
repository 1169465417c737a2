/*
 * Launches the app under Robolectric as Android would and prints what several script-facing
 * helpers return, so the app can be run without a device. External storage is mounted first so the
 * storage path has a value. The AR camera, the map and the QR scan are then started in turn, with
 * the main looper drained after each so fragments are in place before they are looked up by tag.
 */
package com.CaltaNo.ClothesChange;

import static com.CaltaNo.ClothesChange.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.app.FragmentManager;

import com.CaltaNo.OpenCV.ARHelper;
import com.CaltaNo.ext.DeviceHelper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start, not a test: launches the app as Android does, then calls a few helpers the way the
 * Lua scripts do and prints what each gave. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        // Without a mounted state, getSDcardPath returns an empty string, as DeviceHelperTest
        // shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppActivity activity = TestSupport.startGame();
        FragmentManager fragments = activity.getSupportFragmentManager();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("DeviceHelper.getUid(): " + DeviceHelper.getUid());
        System.out.println("DeviceHelper.getSDcardPath(): " + DeviceHelper.getSDcardPath());
        ARHelper.startAR();
        idle();
        System.out.println("ARHelper.startAR(): " + fragments.findFragmentByTag("ARCamera_Fragment"));
        ARMapHelper.createARMapView();
        idle();
        ARMapHelper.showARMapView(true);
        idle();
        // hidden=false is expected here because showARMapView(true) has already run and been
        // drained.
        System.out.println("ARMapHelper.createARMapView(), showARMapView(true): "
                + fragments.findFragmentByTag("AMap_Fragment") + " hidden="
                + fragments.findFragmentByTag("AMap_Fragment").isHidden());
        // scan starts the capture activity for a result. Robolectric records that start without
        // launching it, so the next started intent gives its class name.
        ScanQRCode.scan();
        System.out.println("ScanQRCode.scan(): started "
                + shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
