package com.melritix.benchengsite.util;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA 签名
 */
public class SignUtil {

    private static final String TAG = "SignUtil";

    /** 用 PayConfig 的商户私钥对请求参数签名(RSA2), 私钥无效时返回 null */
    public static String sign(String content) {
        return sign(content, PayConfig.RSA_PRIVATE, true);
    }

    /**
     * 用私钥签名
     *
     * @param privateKey PKCS8 Base64 私钥
     * @param rsa2       true 用 SHA256WithRSA, false 用 SHA1WithRSA
     * @return Base64 签名, 私钥无效时返回 null
     */
    public static String sign(String content, String privateKey, boolean rsa2) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "sign failed: " + e);
            return null;
        }
    }
}
