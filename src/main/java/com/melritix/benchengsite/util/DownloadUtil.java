/*
 * Returns the absolute path of localcity/download on external storage, calling mkdirs first and
 * returning the path whatever mkdirs reports.
 */
package com.melritix.benchengsite.util;

import android.os.Environment;

import java.io.File;

/**
 * 图片下载保存的位置
 */
public class DownloadUtil {

    /** 下载图片的目录: 存储卡上的 localcity/download */
    public static String getDownloadDirectory() {
        File dir = new File(Environment.getExternalStorageDirectory(), "localcity/download");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
