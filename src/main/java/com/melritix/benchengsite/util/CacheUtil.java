/*
 * Measures and empties the app's internal and external cache directories by walking their file
 * trees recursively.
 */
package com.melritix.benchengsite.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存的大小与清理
 */
public class CacheUtil {

    /** 缓存大小, 如 1.25MB */
    public static String getCacheSize(Context context) {
        // getExternalCacheDir returns null when external storage is not mounted, and sizeOf counts
        // null as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    /** 清除内部和外部缓存 */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory or on an I/O error, so such a
        // directory adds nothing to the total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Each child is emptied first because File.delete cannot remove a non-empty
                // directory; the cache directories themselves are kept.
                deleteContents(child);
                child.delete();
            }
        }
    }

    private static String formatSize(long size) {
        // Sizes step by 1024 and show two decimals: 1310720 bytes is 1310720 / 1048576 = 1.25,
        // shown as 1.25MB. The default locale may print a comma as the decimal mark.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024.0);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.getDefault(), "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
