/*
 * Stand-in for Umeng Share SDK com.umeng.socialize.media.UMImage: a share thumbnail, from a URL or a
 * drawable resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** 分享图片. */
public class UMImage {

    public UMImage(Context context, String imageUrl) {
    }

    public UMImage(Context context, int resId) {
    }
}
