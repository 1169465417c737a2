/*
 * Follows a QR scan from start to finish. ScanQRCode.scan starts CaptureActivity for request
 * 12005, the capture activity is built with that intent and fed frames through its shadow camera,
 * and its result is handed back to the game activity. A flat gray frame must not end the capture,
 * a frame holding a QR code must finish it with the decoded text, and only an OK result on 12005
 * may reach the engine's log.
 */
package com.CaltaNo.ClothesChange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scanner.CaptureActivity;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeTest {
    @Test
    public void aScannedCodeReachesTheEngine() throws Exception {
        AppActivity activity = TestSupport.startGame();
        ScanQRCode.scan();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(12005, started.requestCode);

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // A 640x480 NV21 frame has 640*480 luma bytes plus half as many chroma bytes, 460800 in
        // all, and 128 everywhere makes a flat gray frame with no code in it.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(capture.isFinishing());

        // The code is drawn at the full frame size, 640 wide by 480 high.
        BitMatrix code = new QRCodeWriter().encode("player-42", BarcodeFormat.QR_CODE, 640, 480);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // Only the luma plane is written, with dark modules as 0 and light ones as 255;
                // the chroma bytes stay at 128, so the frame reads as a black-and-white picture.
                frame[y * 640 + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("player-42", result.getStringExtra("result"));

        // The result is passed back as Android would pass it, which goes through
        // AppActivity.onActivityResult to ScanQRCode.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        // The engine side records each call in the cocos log, so the scanned text shows up there.
        assertTrue(TestSupport.cocosLog().contains("onScanResult: player-42"));
    }

    @Test
    public void aCanceledScanOrAnotherRequestPassesNothingOn() {
        TestSupport.startGame();
        Intent result = new Intent().putExtra("result", "ignored");
        // A canceled result on the right request code and an OK result on a different code must
        // both be dropped.
        ScanQRCode.getInstance().onActivityResult(12005, Activity.RESULT_CANCELED, result);
        ScanQRCode.getInstance().onActivityResult(12006, Activity.RESULT_OK, result);
        assertTrue(TestSupport.cocosLog().isEmpty());
    }
}
