/*
 * Routes every request through one shared AsyncHttpClient after rewriting its address with url.
 * The benchengsite.server system property is read on each call, so it can be switched at runtime.
 */
package com.melritix.benchengsite.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 网络请求. 设置了 benchengsite.server 时, 请求发往该地址; 否则经 https 发往应用服务器.
 */
public class HttpHelper {

    private static final String HOST = "http://app.backend.example";
    private static AsyncHttpClient client = new AsyncHttpClient();

    private static String url(String url) {
        String server = System.getProperty("benchengsite.server");
        // Only addresses starting with HOST are redirected: with server S, HOST + "/a//b" becomes
        // S + "/a/b", and every run of slashes after HOST, query included, collapses to one.
        // Without the property, HOST + "/x" keeps its path and gets the scheme https. Other
        // addresses pass through unchanged.
        if (server != null && server.length() > 0 && url.startsWith(HOST)) {
            // 路径里的 "//" 合成一个: GET 请求不会自己合并
            return server + url.substring(HOST.length()).replaceAll("/+", "/");
        }
        // 密码、支付密码、银行卡号不能明文发送: 应用服务器只走 https
        return url.startsWith(HOST) ? "https" + url.substring("http".length()) : url;
    }

    public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(url(url), params, handler);
    }

    public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(url(url), params, handler);
    }

    public static void postWithoutParams(String url, ResponseHandlerInterface handler) {
        client.post(url(url), handler);
    }

    public static void getWithoutParams(String url, ResponseHandlerInterface handler) {
        client.get(url(url), handler);
    }
}
