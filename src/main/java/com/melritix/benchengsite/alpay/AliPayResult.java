/*
 * Wraps the map returned by the payment SDK, keeping only its resultStatus and result entries as
 * strings.
 */
package com.melritix.benchengsite.alpay;

import java.util.Map;

/**
 * 支付宝 SDK 返回的支付结果, resultStatus 为 9000 表示支付成功
 */
public class AliPayResult {

    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null rather than throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
