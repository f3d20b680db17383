/*
 * Stand-in for Umeng Share SDK com.umeng.socialize.UMAuthListener (no Umeng SDK is served): the
 * answer of UMShareAPI.getPlatformInfo (third-party login).
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** 第三方授权(登录)的回调. */
public interface UMAuthListener {

    /** 授权动作: 获取用户资料. */
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA platform);

    /** data: uid, openid, name, iconurl, gender. */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
