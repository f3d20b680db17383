/*
 * Stand-in for Umeng Share SDK com.umeng.socialize.UMShareAPI (no Umeng SDK is served): no QQ or
 * WeChat app is installed here, so getPlatformInfo (third-party login) tells the listener so through
 * onError, as the SDK does for a platform app that is missing. Only a test's own call to
 * setPlatformInfoForTest(map) makes it answer onComplete with that account.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/** 友盟的第三方登录. */
public class UMShareAPI {

    private static volatile Map<String, String> platformInfoForTest;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    /** 获取第三方平台的用户资料: 本机没有平台的应用, 回调onError. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> info = platformInfoForTest;
        if (info != null) {
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<String, String>(info));
        } else {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable("没有安装该平台的应用 (no " + platform + " app here)"));
        }
    }

    /** For tests only: the account getPlatformInfo answers with (openid, name, iconurl, gender), or null for none. */
    public static void setPlatformInfoForTest(Map<String, String> info) {
        platformInfoForTest = info;
    }
}
