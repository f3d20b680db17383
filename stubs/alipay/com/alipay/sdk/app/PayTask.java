/*
 * Stand-in for the Alipay SDK com.alipay.sdk.app.PayTask (no Alipay SDK is served, and nothing can
 * be paid here): payV2 always answers unpaid, resultStatus 6001 (the SDK's "user cancelled"). Only a
 * test's own call to setPaidForTest(true) makes it answer 9000 (paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** 支付宝支付. */
public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** 支付: 返回resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<String, String>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消 (no Alipay here)");
        }
        return result;
    }

    /** For tests only: makes payV2 answer paid (true) or unpaid again (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }
}
