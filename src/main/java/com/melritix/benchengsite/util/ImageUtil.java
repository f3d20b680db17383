/*
 * Helpers for a picked image: turn a file path into a file Uri, launch the system crop activity on
 * it, read the EXIF rotation of a file, and write a Bitmap as JPEG into the app's picture
 * directory. The crop result comes back to the calling Activity's onActivityResult under
 * REQUEST_CROP. saveBitmap finds the directory with getImageDir, hands the write to
 * saveBitmapToFile, and turns an IOException into a null return.
 */
package com.melritix.benchengsite.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选图后的裁剪、旋转角度和保存
 */
public class ImageUtil {

    /** 裁剪结果的请求码 */
    public static final int REQUEST_CROP = 2;

    /** 本地图片路径转 Uri */
    public static Uri getImageUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    /** 启动系统裁剪, 结果以请求码 2 返回, 图片在 extras 的 data 中 */
    public static void cropImage(Uri uri, Activity activity) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Output is 300 by 300 pixels, in line with the 1:1 aspect set just above.
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data asks the crop activity to put the cropped Bitmap into the result Intent's
        // extras rather than into a file.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** 读取图片的旋转角度 */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A file with no orientation tag reads as ORIENTATION_NORMAL and falls to the default
            // case, giving 0; flipped and transposed orientations also give 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file is treated as unrotated instead of failing the caller.
            return 0;
        }
    }

    /** 应用的图片目录 */
    public static String getImageDir(Context context) {
        // getExternalFilesDir returns null when shared storage is not available; the fallback is
        // an images folder in internal storage.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        // The mkdirs result is ignored, so an existing directory is fine.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** 把图片存进应用的图片目录, 返回路径, 失败返回 null */
    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) {
        String dir = getImageDir(context);
        try {
            saveBitmapToFile(bitmap, dir, fileName);
            // The path joins dir and fileName with a slash, e.g. a Pictures directory plus a.jpg
            // gives Pictures/a.jpg under the same parent.
            return dir + "/" + fileName;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 把图片以 JPEG 存到 dir/fileName */
    public static void saveBitmapToFile(Bitmap bitmap, String dir, String fileName) throws IOException {
        new File(dir).mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, fileName));
        try {
            // Quality 90 of 100; the bytes are JPEG whatever extension fileName carries.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            // Closing in finally frees the file handle even when compress or flush throws, and the
            // exception still reaches the caller.
            out.close();
        }
    }
}
