/*
 * Stores one refresh time string in a private preferences file, so every list using it shares the
 * same value; getRefreshTime returns an empty string until one is saved.
 */
package com.melritix.benchengsite.pulltorefreshswipemenulistview.util;

import android.content.Context;

/**
 * 保存上次刷新的时间
 */
public class RefreshTimeStore {

    private static final String PREFS_NAME = "refresh_time";
    private static final String KEY_TIME = "time";

    public static void saveRefreshTime(Context context, String time) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_TIME, time).apply();
    }

    public static String getRefreshTime(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_TIME, "");
    }
}
