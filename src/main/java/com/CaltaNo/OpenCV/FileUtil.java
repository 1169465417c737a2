/*
 * Writes a bitmap as a JPEG of quality 90 into a CameraInstance folder on external storage, under
 * a new random name on each call so earlier files are never overwritten. A write failure is logged
 * and not thrown.
 */
package com.CaltaNo.OpenCV;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * 保存为jpg，每次一个新文件名：<external>/CameraInstance/img<uuid>.jpg
     */
    public static void saveBitmap(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "CameraInstance");
        // mkdirs returns false when the folder already exists, so its result is ignored; if the
        // folder cannot be made, opening the stream throws and the error is logged.
        dir.mkdirs();
        File file = new File(dir, "img" + UUID.randomUUID().toString() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap failed", e);
        }
    }
}
