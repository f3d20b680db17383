/*
 * Checks that SignUtil.sign returns a Base64 signature that the JDK verifies as SHA256WithRSA with
 * the matching public key. It also checks that sign returns null when it has no usable key. A
 * fresh 2048-bit RSA key pair is made on each run, and its private key is passed as Base64 of the
 * key's standard PKCS#8 encoding.
 */
package com.melritix.benchengsite.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SignUtilTest {

    @Test
    public void signatureVerifiesWithThePublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        String content = "uid=7&order_price=200&pay_type=1";

        // With true as the last argument, the result must verify as SHA256WithRSA over the UTF-8
        // bytes of the content.
        String sign = SignUtil.sign(content, privateKey, true);

        Signature verifier = Signature.getInstance("SHA256WithRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update(content.getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.decode(sign, Base64.DEFAULT)));
    }

    @Test
    public void withoutAMerchantKeyThereIsNoSignature() {
        // PayConfig 只有占位私钥
        assertNull(SignUtil.sign("uid=7&order_price=200&pay_type=1"));
        // A private key that cannot be parsed gives null instead of an exception.
        assertNull(SignUtil.sign("uid=7", "not a key", false));
    }
}
