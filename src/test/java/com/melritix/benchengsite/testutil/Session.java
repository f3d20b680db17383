package com.melritix.benchengsite.testutil;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melritix.benchengsite.util.UserPrefs;

import org.robolectric.RuntimeEnvironment;

/**
 * Puts the app in the state LoginsActivity leaves it in after a login (the preferences and the IM client),
 * and sends IM messages as another user of this device.
 */
public final class Session {
    private Session() {
    }

    /**
     * Callback for IM logins: an error fails the test at once, while success and progress are
     * ignored.
     */
    private static final EMCallBack NONE = new EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
            throw new AssertionError(error);
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };

    public static void login(String uid, String mobile) {
        UserPrefs prefs = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("uid", uid);
        prefs.putString("phone", mobile);
        prefs.setLoggedIn(true);
        // Logging out first means the client ends up logged in as mobile whoever was logged in
        // before.
        EMClient.getInstance().logout(true, null);
        EMClient.getInstance().login(mobile, "pwd", NONE);
    }

    /** Sends text messages from {@code from} to {@code to}, then logs the IM client back in as {@code to}. */
    public static void receive(String from, String to, String... texts) {
        // The client is switched to from because messages are sent as the logged-in user.
        EMClient.getInstance().logout(true, null);
        EMClient.getInstance().login(from, "pwd", NONE);
        for (String text : texts) {
            EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, to));
        }
        // The client is switched back so the session again belongs to to.
        EMClient.getInstance().logout(true, null);
        EMClient.getInstance().login(to, "pwd", NONE);
    }
}
