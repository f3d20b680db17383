package com.melritix.benchengsite.util;

/**
 * 支付配置。真实的商户参数不在代码里: 这里只放占位, 未配置时签名会失败。
 */
public class PayConfig {

    /** 微信开放平台 AppID(占位) */
    public static final String WX_APP_ID = "";

    /** 商户 RSA 私钥, PKCS8 Base64(占位) */
    public static final String RSA_PRIVATE = "";
}
