/*
 * Reads this app's installed versionCode from the package manager.
 */
package com.melritix.benchengsite.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本
 */
public class AppVersionUtil {

    /** 当前安装的版本号(versionCode) */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, 0 is returned instead of an exception.
            return 0;
        }
    }
}
