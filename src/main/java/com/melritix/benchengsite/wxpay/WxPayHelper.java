/*
 * Checks through the PackageManager whether the WeChat client package is installed. pay always
 * ends in a short toast: one asks the user to install WeChat when it is missing, and the other
 * says the payment is not supported.
 */
package com.melritix.benchengsite.wxpay;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melritix.benchengsite.util.ToastUtils;

/**
 * 微信支付。先检查设备上是否装有微信客户端。
 */
public class WxPayHelper {

    /** 微信客户端的包名 */
    private static final String WX_PACKAGE = "com.tencent.mm";

    private Context context;
    private String appId;

    public WxPayHelper(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** 设备上是否装有微信 */
    public boolean isWxInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the next line means it is present.
            context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 发起微信支付
     *
     * @param body    商品描述
     * @param price   订单金额
     * @param orderSn 商户订单号
     */
    public void pay(String body, String price, String orderSn) {
        if (!isWxInstalled()) {
            ToastUtils.showShort(context, "您还没有安装微信客户端");
            return;
        }
        // 调起微信支付需要微信开放平台 SDK 和已配置的 AppID, 本应用未接入
        ToastUtils.showShort(context, "暂不支持微信支付");
    }
}
