/*
 * A process-wide singleton over the account preferences file that stores the logged-in mobile
 * number and, on logout, removes it and signs out of the Hyphenate chat client. It takes its
 * Context from App.getApp, so that object must be available before the first getInstance.
 */
package com.melritix.benchengsite.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.melritix.benchengsite.application.App;

/**
 * 聊天账号: 保存登录的手机号(聊天账号), 退出时注销聊天服务
 */
public class AccountManager {

    private static final String PREFS_NAME = "account";
    private static final String KEY_MOBILE = "mobile";

    private static AccountManager instance;
    private SharedPreferences prefs;

    private AccountManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            // Built lazily on first use with the app-wide Context.
            instance = new AccountManager(App.getApp());
        }
        return instance;
    }

    /**
     * 保存登录的手机号
     */
    public void saveMobile(String mobile) {
        prefs.edit().putString(KEY_MOBILE, mobile).apply();
    }

    /**
     * 退出聊天账号
     *
     * @param unbindDeviceToken 是否解绑推送
     * @param callback          结果回调
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        // The stored number is removed before the chat logout starts, so it is gone even if the
        // logout reports an error to the callback.
        prefs.edit().remove(KEY_MOBILE).apply();
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
