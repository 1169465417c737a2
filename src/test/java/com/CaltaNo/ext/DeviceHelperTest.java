/*
 * Tests DeviceHelper, the photo and device bridge for the Lua scripts. A photo upload starts
 * either the camera or the album for a result, that answer starts a crop, and the cropped bitmap
 * is saved as a JPEG on external storage with its path sent to the engine. Other tests cover
 * copying a file into the game's folder, the per-install id, the head-image folder path and Lua
 * error logging. Before each activity starts, external storage is mounted and a media store
 * provider is registered, and the device has a camera unless a test turns it off.
 */
package com.CaltaNo.ext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.CaltaNo.ClothesChange.TestSupport;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DeviceHelperTest {
    private AppActivity activity;
    private ShadowActivity shadow;
    private File external;

    @Before
    public void startGame() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers the provider under the media store authority so that calls to MediaStore reach
        // MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        activity = TestSupport.startGame();
        // With the camera feature present, source 0 picks the camera; the album test turns the
        // feature off to check the fallback.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadow = shadowOf(activity);
        external = Environment.getExternalStorageDirectory();
    }

    /**
     * The device's media store: Android 15 asks it to scan the file: URI of an image capture
     * intent and puts the URI it answers in EXTRA_OUTPUT; here that is the file's own URI.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aCameraPhotoIsCroppedSavedAndHandedToTheEngine() throws Exception {
        // In onUploadPhoto(7, 0, 2), 0 chooses the camera, and 7 and 2 give the saved file its
        // name, 7_2.jpg.
        DeviceHelper.onUploadPhoto(7, 0, 2);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Request codes in this flow: 12000 for the camera, 12001 for the album, 12002 to crop a
        // camera photo and 12003 to crop an album picture.
        assertEquals(12000, capture.requestCode);
        Uri photo = Uri.fromFile(new File(external, "image.jpg"));
        // The camera writes straight to image.jpg at the root of external storage, and that same
        // URI is the one cropped next.
        assertEquals(photo, capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The camera result carries no intent, because the helper already holds the photo's URI.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(12002, crop.requestCode);
        assertEquals(photo, crop.intent.getData());
        // The crop asks for a 1:1 region, scaled to 90x90, returned in the result intent as a
        // bitmap extra.
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
        assertEquals(90, crop.intent.getIntExtra("outputX", 0));
        assertEquals(90, crop.intent.getIntExtra("outputY", 0));
        assertTrue(crop.intent.getBooleanExtra("return-data", false));

        // A crop that answers without the bitmap saves nothing.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("crop", "true"));
        assertFalse(new File(external, "7_2.jpg").exists());
        // A 90x90 bitmap under the extra data is what gets written to 7_2.jpg.
        Bitmap head = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", head));
        String saved = new File(external, "7_2.jpg").getAbsolutePath();
        assertTrue(new File(saved).length() > 0);
        String line = "nativeSendHeadImgUrl: " + saved;
        // The path can reach the engine log after the result returns, so the log is polled up to
        // 100 times, 20 ms apart, about two seconds in all.
        for (int i = 0; i < 100 && !TestSupport.cocosLog().contains(line); i++) {
            Thread.sleep(20);
        }
        assertTrue(TestSupport.cocosLog().contains(line));
    }

    @Test
    public void theAlbumIsPickedWithoutACameraOrWhenAskedAndItsPictureCropped() {
        // Without a camera, source 0 falls back to the album and request 12001.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        DeviceHelper.onUploadPhoto(7, 0, 2);
        assertEquals(12001, shadow.getNextStartedActivityForResult().requestCode);

        // Source 1 asks for the album directly with ACTION_PICK.
        DeviceHelper.onUploadPhoto(7, 1, 2);
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        assertEquals(12001, album.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/5");
        // The picked content URI is passed unchanged as the crop's data under request 12003.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(12003, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
    }

    @Test
    public void anotherSourceOrACanceledResultStartsNothing() {
        // Source 2 is neither the camera nor the album, so nothing starts.
        DeviceHelper.onUploadPhoto(7, 2, 2);
        assertNull(shadow.getNextStartedActivityForResult());
        DeviceHelper.onUploadPhoto(7, 0, 2);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        // A canceled capture must not go on to a crop.
        shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void saveFileToAlbumCopiesIntoTheGamesFolder() throws Exception {
        // saveFileToAlbum copies into gy_cc under the app's files folder, and the test makes that
        // folder first.
        File folder = new File(activity.getFilesDir(), "gy_cc");
        assertTrue(folder.mkdirs());
        File picture = new File(activity.getCacheDir(), "shot.png");
        // 3000 bytes counting 0 to 255 over and over, since the cast wraps, so a copy that drops
        // or reorders any part fails the comparison.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(picture.toPath(), bytes);
        DeviceHelper.saveFileToAlbum(picture.getPath());
        File[] copies = folder.listFiles();
        assertEquals(1, copies.length);
        // The copy is named cc plus a 36-character UUID and ends in .png like the source.
        assertTrue(copies[0].getName().matches("cc[0-9a-f-]{36}\\.png"));
        assertArrayEquals(bytes, Files.readAllBytes(copies[0].toPath()));
    }

    @Test
    public void getUidKeepsOneIdForTheInstall() {
        String uid = DeviceHelper.getUid();
        assertFalse(uid.isEmpty());
        // Two calls give the same id, because it is stored on first use.
        assertEquals(uid, DeviceHelper.getUid());
    }

    @Test
    public void getSDcardPathMakesTheHeadFolderOnlyWhenStorageIsMounted() throws Exception {
        String path = DeviceHelper.getSDcardPath();
        // With storage mounted, the path is the external root plus
        // /data/data/com.CaltaNo.ClothesChange/head/, ending in a slash. The expected value uses
        // the canonical root, so the helper's result must be canonical too.
        assertEquals(external.getCanonicalPath() + "/data/data/com.CaltaNo.ClothesChange/head/", path);
        // A .nomedia file is made in the folder, which keeps the media scanner from listing the
        // head images.
        assertTrue(new File(path, ".nomedia").exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Once storage is unmounted, the helper returns an empty string instead of a path.
        assertEquals("", DeviceHelper.getSDcardPath());
    }

    @Test
    public void recordLuaErrorLogsAnError() {
        DeviceHelper.recordLuaError("x");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("cocos").get(0);
        // recordLuaError logs the message unchanged, at error level, under the cocos tag.
        assertEquals(Log.ERROR, item.type);
        assertEquals("x", item.msg);
    }
}
