/*
 * Stand-in for MobTech SMSSDK cn.smssdk.SMSSDK (no SMSSDK is served): lets the code run. It sends no
 * SMS and so raises no events to the registered handlers; the app checks its codes itself through
 * the app server (AppApi.sendShortMessage), which is the path that stays.
 */
package cn.smssdk;

import android.content.Context;

/** 短信SDK. */
public class SMSSDK {

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
    }
}
