/*
 * Keeps user flags and ids in one private SharedPreferences file behind a process-wide singleton.
 * Getters fall back to defaults: an empty string, false, or 0 for the type numbers. Every write
 * uses apply, so the value is readable at once and reaches disk in the background.
 */
package com.melritix.benchengsite.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户信息的本地存储.
 */
public class UserPrefs {

    private static final String NAME = "user_prefs";
    /**
     * Replaced when a caller's application context differs from the cached one, so the instance
     * reads the preferences of the caller's application.
     */
    private static UserPrefs sInstance;
    private Context appContext;
    private SharedPreferences sp;

    private UserPrefs(Context context) {
        // Holding the application context instead of an Activity keeps the singleton from keeping
        // a screen alive.
        appContext = context.getApplicationContext();
        sp = appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserPrefs getInstance(Context context) {
        if (sInstance == null || sInstance.appContext != context.getApplicationContext()) {
            sInstance = new UserPrefs(context);
        }
        return sInstance;
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 是否已登录
     */
    public boolean isLogin() {
        return sp.getBoolean("is_login", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        sp.edit().putBoolean("is_login", loggedIn).apply();
    }

    /**
     * 认证的发布类型: 1 商品, 2 服务
     */
    public int getUserType() {
        // getUserType and setPublishType share the key user_type; 0 means no value has been
        // stored.
        return sp.getInt("user_type", 0);
    }

    public void setPublishType(int type) {
        sp.edit().putInt("user_type", type).apply();
    }

    /**
     * 店铺类型: 1 商品店铺, 2 服务店铺
     */
    public int getShopType() {
        // getShopType and setShopService share the key shop_type; 0 means no value has been
        // stored.
        return sp.getInt("shop_type", 0);
    }

    public void setShopService(int type) {
        sp.edit().putInt("shop_type", type).apply();
    }

    /**
     * 分享的服务、商品与类型(1 商品, 2 服务)
     */
    public void setShareId(String id) {
        // These three setters store plain strings through putString, so they read back with
        // getString.
        putString("share_id", id);
    }

    public void setShareGoodsId(String id) {
        putString("share_goods_id", id);
    }

    public void setShareType(String type) {
        putString("share_type", type);
    }
}
