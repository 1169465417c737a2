/*
 * Static bridge from the game's AppActivity to device features, above all choosing, cropping and
 * saving a head image. onUploadPhoto starts the camera or an album picker with request code 12000
 * or 12001. The activity forwards results to onPhotoActivityResult, which starts a crop with 12002
 * or 12003. saveImg then writes the cropped bitmap as JPEG and passes its path to native code.
 * init must run first, since every method that uses activity reads the static field. gameUid and
 * index are kept from picker to save, so only one upload can be in flight.
 */
package com.CaltaNo.ext;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.cocos2dx.lua.AppActivity;

public class DeviceHelper {
	/**
	 * Created lazily; init is called on it but writes the static activity, so static methods see
	 * it too.
	 */
	private static DeviceHelper instance = null;
	private static AppActivity activity = null;
    /**
     * Both are -1 until a picker runs; they are kept until saveImg and name the file as
     * "<uid>_<idx>.jpg".
     */
    private static int gameUid = -1;
    private static int index = -1;
	
	public static DeviceHelper getInstance() {
		if (instance == null) {
			instance = new DeviceHelper();
		}
		return instance;
	}

	public void init(AppActivity activity) {
		DeviceHelper.activity = activity;
	}
	
	public static AppActivity getGameActivity() {
		return activity;
	}
	
	public static String getUid() {
		return Udid.getUid();
	}

	/**
	 * Copies fileName into the app's internal files directory under gy_cc, named "cc" plus a
	 * random UUID plus ".png". Any failure, such as a missing source or an unwritable target, is
	 * printed and swallowed, and the caller gets no result.
	 */
	public static void saveFileToAlbum(String fileName) {
		String newPath = activity.getFilesDir() + "/gy_cc/cc" + UUID.randomUUID().toString() + ".png";

		int bytesum = 0;
		int byteread = 0;
		try {
			File newFile = new File(newPath);
			if (!newFile.exists()) { //文件不存在时
				try (InputStream inStream = new FileInputStream(fileName); //读入原文件
						FileOutputStream fs = new FileOutputStream(newPath)) {
					// The loop copies 1444-byte chunks until read returns -1 at end of file;
					// try-with-resources closes both streams.
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						bytesum += byteread; //字节数 文件大小
						fs.write(buffer, 0, byteread);
					}
				}
			}
		}  catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();
		}
	}

    //回调传回来的url
    public static native void nativeSendHeadImgUrl(String url);

    /**
     * srcCode 0 opens the camera and 1 the album; any other value does nothing.
     */
    public static void onUploadPhoto(int uid, final int srcCode, int idx){
        if (srcCode == 0) {
            showPicPickerFromCamera(uid, idx);
        } else if (srcCode == 1){
            showPicPickerFromAlbum(uid, idx);
        }
    }

    /**
     * 判断是否有摄像头
     */
    private static boolean checkCameraHardware() {
        return activity.getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

	/**
	 * 打开相机
	 */
	public static void showPicPickerFromCamera(int uid, int idx) {
        // A device without a camera falls back to the album picker.
        if (checkCameraHardware()) {
            gameUid = uid;
            index = idx;
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 指定调用相机拍照后照片的储存路径
            Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg"));
            // With EXTRA_OUTPUT the camera writes the photo to image.jpg in external storage, and
            // onPhotoActivityResult reads that same path for code 12000.
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(openCameraIntent, 12000);
        } else {
            showPicPickerFromAlbum(uid, idx);
        }
	}

	/**
	 * 打开相册
	 */
	public static void showPicPickerFromAlbum(int uid, int idx) {
        gameUid = uid;
        index = idx;
	    Intent openAlbumIntent = null;
		// From API 4 the picker reads the media store's external images; older versions use a
		// generic content request.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT)
		{
			openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		else
		{ 
			openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		}
		openAlbumIntent.setType(IMAGE_UNSPECIFIED);
        activity.startActivityForResult(openAlbumIntent, 12001);
	}

    /**
     * 裁剪照片
     * @param uri 图片地址
     * @param requestCode 裁剪完成后返回的请求码
     */
    public static void startPhotoZoom(Uri uri, int requestCode) {
        System.out.println(uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        // Square 1:1 crop scaled to 90x90; return-data asks for the bitmap in the result's "data"
        // extra, which saveImg reads.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 90);// 输出图片大小
        intent.putExtra("outputY", 90);
        intent.putExtra("return-data", true);

        // If nothing handles the crop action, the throwable is swallowed and no result arrives, so
        // no save follows.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Throwable e) {

        }
    }

	/**
	 * 判断sdcard是否被挂载
	 */
	public static boolean checkSDCardAvailable() {
	   return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 将图片以jpg格式保存到指定目录
	 * @param photoBitmap 图片
	 * @param path 保存目录
	 * @param photoName 文件名（不含扩展名）
	 * @return 文件的绝对路径，SD卡不可用时为空字符串
	 */
	public static String savePhotoToSDCard(Bitmap photoBitmap, String path, String photoName) {
	   // Stays empty when external storage is not mounted; nothing is written then.
	   String absolutePath = "";
	   // 如果SDCard可用
	   if (checkSDCardAvailable()) {
		   File dir = new File(path);
		   if (!dir.exists()) {
			   dir.mkdirs();
		   }
		   // Target is <path>/<photoName>.jpg; the path is returned even if writing fails, so
		   // callers check that the file exists.
		   File photoFile = new File(path, photoName + ".jpg");
		   absolutePath = photoFile.getAbsolutePath();

		   FileOutputStream fileOutputStream = null;
		   try {
			   fileOutputStream = new FileOutputStream(photoFile);
			   if (photoBitmap != null) {
				   // Full-quality JPEG; flush runs only when compression reports success. A null
				   // bitmap leaves an empty file.
				   if (photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
					   fileOutputStream.flush();
				   }
			   }
		   } catch (FileNotFoundException e) {
			   // A failed write deletes the partial file, so the caller's exists() check sees no
			   // file.
			   photoFile.delete();
			   e.printStackTrace();
		   } catch (IOException e) {
			   photoFile.delete();
			   e.printStackTrace();
		   } finally {
			   try {
				   // The Throwable catch also absorbs the NullPointerException when the stream
				   // never opened.
				   fileOutputStream.close();
			   } catch (Throwable t) {

			   }
		   }
	   }
	   return absolutePath;
	}

    public static void saveImg(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The cropped bitmap delivered through return-data in startPhotoZoom. A result without
            // it saves nothing.
            Bitmap bmp = data.getParcelableExtra("data");
            if (bmp == null) {
                return;
            }
            
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            
            // Uses the uid and index stored by the picker; uid 1001 and idx 2 give "<external
            // root>/1001_2.jpg".
            final String absolutePath = DeviceHelper.savePhotoToSDCard(bmp, Environment.getExternalStorageDirectory().getAbsolutePath(), gameUid + "_" + index);
            File photoFile = new File(absolutePath);
            Log.d("cocos", "saveImg");
            if (photoFile.exists()) {
            	// The native callback runs on a new background thread, not the UI thread.
            	Thread t = new Thread(new Runnable() {
    				@Override
    				public void run() {
    					try {
    						Log.d("cocos", absolutePath);
    						nativeSendHeadImgUrl(absolutePath);
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    				}
    			});
            	t.start();
            }
        }
	}

    public static void onPhotoActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 12000: {
                    // Reads the file the camera wrote through EXTRA_OUTPUT, since the camera
                    // intent result does not carry it here.
                    File picture = new File(Environment.getExternalStorageDirectory() + "/image.jpg");
                    startPhotoZoom(Uri.fromFile(picture), 12002);
                    break;
                }
                case 12001:
                    if (data == null) {
                        return;
                    }
                    // The album result carries the picked image's URI; crop output then comes back
                    // with 12003.
                    final Uri originalUri = data.getData();
                    if (originalUri != null) {
                        startPhotoZoom(originalUri, 12003);
                    }
                    break;
                case 12002:
                // Both crop results carry the bitmap extra, so they share saveImg.
                case 12003: {
                	if (data == null) {
                        return;
                    }
                    saveImg(data);
                    break;
                }
            }
        }
    }

   //得到外部存储卡的目录
    public static String getSDcardPath() {
        // Builds "<external root>/data/data/<package>/head/", creating it if needed, or falls back
        // to the external root. Either way the result ends with a separator. It stays empty when
        // storage is unmounted, and exceptions are swallowed.
        String path = "";  
        boolean avaiableSDcard = isAvaiableSDcard();
        try{           
            if (avaiableSDcard) {
                path = getSDcardPathPrivate();
                path += File.separator + "data" + File.separator + "data"
                                + File.separator
                                + activity.getPackageName()+ File.separator + "head";
                File dir = new File(path);
                if (dir.exists() && dir.isDirectory()) {
                    path = dir.getAbsolutePath() + File.separator;
                } else if(dir.mkdirs()){
                    path = dir.getAbsolutePath() + File.separator;
                } else {
                    path = getSDcardPathPrivate() + File.separator;
                }
                // A .nomedia entry tells the media scanner to skip this folder; it is created
                // through mkdirs as a directory.
                File nomedia = new File(path + File.separator + ".nomedia");
                if(!nomedia.exists()||!nomedia.isDirectory()){
                    nomedia.mkdirs();
                }
            }   
        }catch(Exception e){
        }
        return path;
    }

    //SD卡是否可用
    private static boolean isAvaiableSDcard() {
        boolean isSDcard = false;
                try{
                        String sdCardState = Environment.getExternalStorageState();
                        isSDcard = Environment.MEDIA_MOUNTED.equals(sdCardState);
                }catch(Exception e){
                }
        return isSDcard;
    }   
    
    private static String getSDcardPathPrivate() {
        File SDFile = null;  
        // Stays null if the canonical path cannot be resolved.
        String s = null;
        try {
            SDFile = Environment.getExternalStorageDirectory();
            s = SDFile.getCanonicalPath();
        } catch (IOException e) {

        }
        return s;
    }

    /**
     * Lua errors are written to the error log under the "cocos" tag.
     */
    public static void recordLuaError(String errorInfo) {
    	Log.e("cocos", errorInfo);
    }

    public static final String IMAGE_UNSPECIFIED = "image/*";
}
