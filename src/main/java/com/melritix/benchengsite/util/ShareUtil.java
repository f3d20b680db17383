/*
 * Builds a Umeng web share for a URL, adding a title and thumbnail only when they are given, and
 * opens the share board limited to QQ, Qzone, WeChat and WeChat Moments. Success and error are
 * shown as a short toast on the launching activity, while start and cancel do nothing.
 */
package com.melritix.benchengsite.util;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟分享: 把网页分享到 QQ、QQ空间、微信、朋友圈
 */
public class ShareUtil {

    /** 分享一个链接 */
    public static void share(Activity activity, String url) {
        // Null image and title leave both unset, so only the link itself is shared.
        share(activity, null, null, url);
    }

    /**
     * 分享刚发布的信息
     *
     * @param img   缩略图地址
     * @param title 标题
     * @param url   网页地址
     */
    public static void share(final Activity activity, String img, String title, String url) {
        UMWeb web = new UMWeb(url);
        if (!TextUtils.isEmpty(title)) {
            web.setTitle(title);
        }
        if (!TextUtils.isEmpty(img)) {
            // img is handed to UMImage as a string, so it is the address of a picture, not a local
            // Bitmap.
            web.setThumb(new UMImage(activity, img));
        }
        // activity is final so the anonymous listener below can use it for its toasts.
        new ShareAction(activity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        ToastUtils.showShort(activity, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // The SDK's error message is shown to the user as it is.
                        ToastUtils.showShort(activity, "分享失败: " + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .open();
    }
}
