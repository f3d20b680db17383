/*
 * Reads code, message and data from a server JSON object, substituting defaults for missing keys,
 * and exposes them through getters.
 */
package com.melritix.benchengsite.api;

import org.json.JSONObject;

/**
 * 服务器返回的数据: {"code": 0, "message": "...", "data": ...}
 */
public class ApiResponse {

    private int code;
    private String message;
    private String data;

    public ApiResponse(JSONObject json) {
        // Becomes -1 when code is missing or not numeric.
        code = json.optInt("code", -1);
        message = json.optString("message");
        // A nested object or array comes back as its JSON text, and a missing key comes back as
        // "".
        data = json.optString("data");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * data 的JSON文本
     */
    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
