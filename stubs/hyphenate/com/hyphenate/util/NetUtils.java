package com.hyphenate.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.util.NetUtils (asks Android whether a
 * network is available).
 */

/**
 * 网络工具
 */
public class NetUtils {

    /**
     * 是否有可用网络
     */
    public static boolean hasNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
