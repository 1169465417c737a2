package com.CaltaNo.OpenCV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;

import com.CaltaNo.ClothesChange.TestSupport;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CameraInstanceTest {
    @Test
    public void framesAreSavedTurnedWhileTheCameraIsOpen() throws Exception {
        ReflectionHelpers.setStaticField(CameraInstance.class, "mCameraInstance", null);
        AppActivity activity = TestSupport.startGame();
        CameraInstance instance = CameraInstance.getInstance();
        instance.doOpenCamera();
        assertTrue(instance.isOpened());
        Camera camera = ReflectionHelpers.getField(instance, "mCamera");
        assertSame(activity.getCameraView().getHolder(), shadowOf(camera).getPreviewDisplay());
        assertTrue(shadowOf(camera).isPreviewing());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(camera).invokePreviewCallback(new byte[] {1, 2, 3});
        File folder = new File(Environment.getExternalStorageDirectory(), "CameraInstance");
        assertFalse(folder.exists());
        shadowOf(camera).invokePreviewCallback(jpeg.toByteArray());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
        Bitmap turned = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());

        instance.doStopCamera();
        assertFalse(instance.isOpened());
        assertTrue(shadowOf(camera).isReleased());
        instance.doOpenCamera();
        assertTrue(instance.isOpened());
        assertNotSame(camera, ReflectionHelpers.getField(instance, "mCamera"));
    }
}
