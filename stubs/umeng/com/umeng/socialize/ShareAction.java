/*
 * Stand-in for Umeng Share SDK com.umeng.socialize.ShareAction (no Umeng SDK is served): no share
 * platform app (QQ, WeChat) is installed here, so open() shares nothing and tells the listener so
 * through onError, for the first platform listed, as the SDK does for a platform app that is missing.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/** 分享动作. */
public class ShareAction {

    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** 打开分享面板: 本机没有分享平台的应用, 回调onError. */
    public void open() {
        if (listener != null) {
            SHARE_MEDIA platform = displayList.length > 0 ? displayList[0] : null;
            listener.onError(platform, new Throwable("没有安装分享平台的应用 (no share platform app here)"));
        }
    }
}
