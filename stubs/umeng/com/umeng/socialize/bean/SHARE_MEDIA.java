/*
 * Stand-in for Umeng Share SDK com.umeng.socialize.bean.SHARE_MEDIA (no Umeng SDK is served): the
 * share platforms the app lists.
 */
package com.umeng.socialize.bean;

/** 分享平台. */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE
}
