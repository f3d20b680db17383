/*
 * Stand-in for hongyang's okhttputils (com.zhy:okhttputils) com.zhy.http.okhttp.callback.Callback:
 * turns okhttp3's response into a result, then reports it or the error.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/** 请求回调. */
public abstract class Callback<T> {

    /** 在子线程把响应转成结果. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * The library's Callback also offers onBefore, onAfter and inProgress; this stub has none.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
