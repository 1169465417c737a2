/*
 * Opens a QR scanning screen from the stored game activity and passes the decoded text to native
 * code; init must run before scan, and the host activity must forward its results to
 * onActivityResult.
 */
package com.CaltaNo.ClothesChange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.scanner.CaptureActivity;

import org.cocos2dx.lua.AppActivity;

public class ScanQRCode {
    private static ScanQRCode instance = null;
    private static AppActivity activity = null;

    public static ScanQRCode getInstance(){
        if(instance == null){
            instance = new ScanQRCode();
        }
        return instance;
    }

    public void init(AppActivity act){
        activity = act;
    }
    public static void scan(){
        //如果需要在Activity中处理扫码结果 需要使用startActivityForResult启动
        Intent openCameraIntent = new Intent(activity, CaptureActivity.class);
        // onActivityResult matches this same request code to pick out the scan's result.
        activity.startActivityForResult(openCameraIntent, 12005);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描结果
        if (resultCode == Activity.RESULT_OK && requestCode == 12005) {
            Bundle bundle = data.getExtras();
            // The decoded text is read from the "result" extra.
            String scanResult = bundle.getString("result");
            onScanResult(scanResult);
        }
    }

    /**
     * Implemented in native code.
     */
    public static native void onScanResult(String result);
}
