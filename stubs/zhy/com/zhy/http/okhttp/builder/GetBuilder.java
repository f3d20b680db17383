/*
 * Stand-in for hongyang's okhttputils (com.zhy:okhttputils) com.zhy.http.okhttp.builder.GetBuilder:
 * a GET request's URL.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

/** GET请求构建. */
public class GetBuilder {

    private String url;

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url);
    }
}
