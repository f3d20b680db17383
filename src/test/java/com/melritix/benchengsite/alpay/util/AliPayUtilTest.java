/*
 * Tests AliPayUtil's order string and signature with an RSA key pair generated on each run, so the
 * signature can be checked against the matching public key.
 */
package com.melritix.benchengsite.alpay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AliPayUtilTest {

    @Test
    public void orderStringIsSortedEncodedAndSigned() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // getSign receives the private key as its PKCS#8 encoding in Base64 without line breaks.
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);

        Map<String, String> params = AliPayUtil.buildOrderParamMap("2017001", true, "", "SN123", "200");
        String order = AliPayUtil.buildOrderParam(params);
        String sign = AliPayUtil.getSign(params, privateKey, true);

        String biz = "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\","
                + "\"total_amount\":\"200\",\"subject\":\"\",\"out_trade_no\":\"SN123\"}";
        String timestamp = params.get("timestamp");
        // Expected plain text: keys in alphabetical order joined with &, values unencoded. The
        // order string is the same text with URL-encoded values, so decoding it must give this
        // back.
        String plain = "app_id=2017001&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + timestamp + "&version=1.0";
        // The timestamp is created at call time, so only its yyyy-MM-dd HH:mm:ss shape is checked,
        // and its value is copied from the map.
        assertTrue(timestamp.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals(plain, URLDecoder.decode(order, "UTF-8"));
        assertTrue(order.startsWith("app_id=2017001&biz_content=%7B%22timeout_express%22"));

        // sign= 后是 URL 编码的 SHA256WithRSA 签名, 签的是未编码的排序参数串
        assertTrue(sign.startsWith("sign="));
        Signature verifier = Signature.getInstance("SHA256WithRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(plain.getBytes("UTF-8"));
        // Drops the five characters of sign=, then URL-decodes and Base64-decodes the rest and
        // verifies it over the unencoded text.
        assertTrue(verifier.verify(Base64.decode(URLDecoder.decode(sign.substring(5), "UTF-8"), Base64.DEFAULT)));
    }

    @Test
    public void placeholderKeyGivesAnEmptySignature() {
        // With false, the map's sign_type is RSA instead of RSA2.
        Map<String, String> params = AliPayUtil.buildOrderParamMap("2017001", false, "", "SN123", "200");
        assertEquals("RSA", params.get("sign_type"));
        assertEquals("sign=", AliPayUtil.getSign(params, "", false));
    }
}
