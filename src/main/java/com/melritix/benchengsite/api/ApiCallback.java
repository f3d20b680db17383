/*
 * Adapts the HTTP library's JSON handler to two hooks. onSuccess receives an ApiResponse when the
 * body is a JSON object; onFailure receives a message in every other case. Array or plain-text
 * bodies count as format errors. The failure overloads build their message from the status code
 * alone. Subclasses override the hooks, whose defaults do nothing.
 */
package com.melritix.benchengsite.api;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 请求回调: 把服务器的JSON转成 ApiResponse.
 */
public class ApiCallback extends JsonHttpResponseHandler {

    /**
     * Kept for subclasses; the handler itself never reads it.
     */
    protected Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    /**
     * 请求成功, code 由调用者判断
     */
    public void onSuccess(ApiResponse response) {
    }

    /**
     * 网络或数据错误
     */
    public void onFailure(String message) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        onSuccess(new ApiResponse(response));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        // A successful reply whose body is a JSON array is reported as a data format error.
        onFailure("数据格式错误");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onFailure("数据格式错误");
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(message(statusCode, throwable));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        onFailure(message(statusCode, throwable));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure(message(statusCode, throwable));
    }

    private String message(int statusCode, Throwable throwable) {
        // Status 0, meaning no HTTP status came back, reports a connection failure; any other
        // code, e.g. 500, yields "服务器错误(500)".
        return statusCode == 0 ? "网络连接失败" : "服务器错误(" + statusCode + ")";
    }
}
