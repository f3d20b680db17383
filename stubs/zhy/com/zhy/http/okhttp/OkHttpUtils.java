/*
 * Stand-in for hongyang's okhttputils (com.zhy:okhttputils) com.zhy.http.okhttp.OkHttpUtils: builds
 * requests that are run by okhttp3 (a real dependency), with the callbacks on the main thread.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

/** okhttp3的请求入口. */
public class OkHttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /** GET请求. */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** 共用的OkHttpClient. */
    public static OkHttpClient getOkHttpClient() {
        return client;
    }
}
