package com.hyphenate;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.EMCallBack, the callback of login,
 * logout and sending a message. Only the members the app calls.
 */

/**
 * 异步操作的回调
 */
public interface EMCallBack {

    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     */
    void onError(int code, String error);

    /**
     * 进度
     */
    void onProgress(int progress, String status);
}
