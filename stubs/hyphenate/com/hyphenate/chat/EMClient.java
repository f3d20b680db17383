package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.chat.EMClient. An IM client kept on this
 * device: login as the app's user, conversations and messages in a local SQLite store (EMLocalStore),
 * groups. There is no IM server: a message sent to a user or a group is stored for the sender and,
 * as an unread received message, for the other users, who see it when they log in on this device.
 * The client binds itself to the running Application (no init call in the app), so each Application
 * (each Robolectric test) starts from its own files.
 */

/**
 * IM客户端入口
 */
public class EMClient {

    private static EMClient instance;

    private final Context context;
    private final EMLocalStore store;
    private final SharedPreferences prefs;
    private final EMChatManager chatManager;
    private final EMGroupManager groupManager;
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private String currentUser;

    private EMClient(Context context) {
        this.context = context;
        this.store = new EMLocalStore(context);
        this.prefs = context.getSharedPreferences("hyphenate_client", Context.MODE_PRIVATE);
        this.currentUser = prefs.getString("current_user", null);
        this.chatManager = new EMChatManager(this);
        this.groupManager = new EMGroupManager(this);
    }

    /**
     * 单例, 绑定当前的Application
     */
    public static synchronized EMClient getInstance() {
        Context app = currentApplication();
        if (instance == null || (app != null && instance.context != app)) {
            if (instance != null) {
                instance.store.close();
            }
            instance = new EMClient(app);
        }
        return instance;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 登录: 用户名不能为空; 已登录别的用户时需先退出
     */
    public void login(String username, String password, EMCallBack callback) {
        // Any non-empty password is accepted, and the callback runs on the caller's thread; the
        // SDK checks the credentials on the server and calls back from a background thread.
        if (username == null || username.trim().length() == 0) {
            callback.onError(EMError.INVALID_USER_NAME, "username is invalid");
            return;
        }
        if (password == null || password.length() == 0) {
            callback.onError(EMError.INVALID_PASSWORD, "password is invalid");
            return;
        }
        if (currentUser != null && !currentUser.equals(username)) {
            callback.onError(EMError.USER_ALREADY_LOGIN, "User is already login");
            return;
        }
        currentUser = username;
        prefs.edit().putString("current_user", username).commit();
        chatManager.reset();
        groupManager.reset();
        callback.onSuccess();
        notifyConnection();
        chatManager.onLogin(username);
    }

    /**
     * 退出登录
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        // unbindToken is ignored here; the SDK uses it to unbind the device's push token on
        // logout.
        currentUser = null;
        prefs.edit().remove("current_user").commit();
        chatManager.reset();
        groupManager.reset();
        if (callback != null) {
            callback.onSuccess();
        }
        notifyConnection();
    }

    /**
     * 之前是否已登录(退出前一直保持)
     */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * 是否已连接: 已登录且有网络
     */
    public boolean isConnected() {
        return currentUser != null && NetUtils.hasNetwork(context);
    }

    /**
     * 当前登录的用户名, 未登录为null
     */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 添加连接监听, 立即回调当前状态
     */
    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
        report(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    private void notifyConnection() {
        for (EMConnectionListener listener : new ArrayList<EMConnectionListener>(connectionListeners)) {
            report(listener);
        }
    }

    private void report(EMConnectionListener listener) {
        if (isConnected()) {
            listener.onConnected();
        } else {
            listener.onDisconnected(currentUser == null ? EMError.USER_NOT_LOGIN : EMError.NETWORK_ERROR);
        }
    }

    EMLocalStore store() {
        return store;
    }
}
