/*
 * Builds Alipay app-pay order parameters and turns them into the signed query form.
 * buildOrderParamMap fills the parameter map. buildOrderParam joins that map with URL-encoded
 * values. getSign signs the same map joined without encoding, then returns the encoded signature
 * as one sign pair. Both joins sort keys the same way, so the signed text lists exactly the pairs
 * of the encoded string in the same order.
 */
package com.melritix.benchengsite.alpay.util;

import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.util.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付宝订单参数的拼装与签名(alipay.trade.app.pay)
 */
public class AliPayUtil {

    /**
     * 构造支付订单参数
     *
     * @param appId   支付宝分配的 app_id
     * @param rsa2    是否用 RSA2 签名
     * @param subject 商品标题
     * @param orderSn 商户订单号
     * @param price   订单金额(元)
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String subject,
                                                         String orderSn, String price) {
        // The ordered fastjson object keeps these business fields in insertion order inside
        // biz_content.
        JSONObject biz = new JSONObject(true);
        biz.put("timeout_express", "30m");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        biz.put("total_amount", price);
        biz.put("subject", subject);
        biz.put("out_trade_no", orderSn);

        Map<String, String> params = new TreeMap<String, String>();
        params.put("app_id", appId);
        params.put("biz_content", biz.toJSONString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Taken from the device clock with the default locale at the moment of the call.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /** 订单参数按键名排序拼成 key=value&...(值做 URL 编码) */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /** 对排序后的未编码参数串签名, 返回 sign=...; 私钥无效时签名为空 */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        // The signature covers the unencoded join, not the URL-encoded string that buildOrderParam
        // returns.
        String oriSign = SignUtil.sign(join(map, false), rsaKey, rsa2);
        // A null result from SignUtil yields just "sign=".
        return "sign=" + (oriSign == null ? "" : encode(oriSign));
    }

    private static String join(Map<String, String> map, boolean encode) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys even when the caller passes an unsorted map.
        for (String key : new TreeMap<String, String>(map).keySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // A null value joins as empty, e.g. app_id=null becomes "app_id=".
            String value = map.get(key) == null ? "" : map.get(key);
            sb.append(key).append("=").append(encode ? encode(value) : value);
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // URLEncoder turns a space into "+" and ":" into "%3A", so the timestamp reads
            // differently only in the encoded string.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // value is not expected to run.
            return value;
        }
    }
}
