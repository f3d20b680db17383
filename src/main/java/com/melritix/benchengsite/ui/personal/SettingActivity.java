/*
 * Settings screen whose rows either open other screens or run local actions: clearing the cache,
 * deleting all chat conversations, checking the server for a newer app version, and logging out.
 * Both clearing actions are posted with a one-second delay on a Handler built in initViews. They
 * therefore run on the main thread while a loading dialog is shown, and each dismisses that dialog
 * itself. Chat clearing gets its list from loadConversations, which collects the non-empty
 * conversations and orders them newest first with sortConversations. Logout finishes every
 * activity, opens the login screen and signs out of the chat client, with the result handled on
 * the UI thread.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.VersionBean;
import com.melritix.benchengsite.util.ActivityStack;
import com.melritix.benchengsite.util.AppVersionUtil;
import com.melritix.benchengsite.util.CacheUtil;
import com.melritix.benchengsite.util.DateUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.login.ResetPwdActivity;
import com.melritix.benchengsite.view.VersionDialog;
import com.melritix.benchengsite.widget.AccountManager;
import com.melritix.benchengsite.widget.ChatHistoryCleaner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout accountLayout;
    private LinearLayout aboutLayout;
    private LinearLayout clearCacheLayout;
    private LinearLayout helpLayout;
    private LinearLayout updateLayout;
    private LinearLayout logoutLayout;
    private LinearLayout passwordLayout;
    private LinearLayout messageRemindLayout;
    /**
     * Created in initViews during onCreate, so it is bound to the main thread's looper and its
     * delayed tasks run there.
     */
    private Handler handler;
    private VersionDialog updateDialog;
    /**
     * Filled by loadConversations each time chat history is cleared, and read only by that task.
     */
    private List<EMConversation> conversations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        initViews();
        // Listeners are bound after initViews because they need the views it finds.
        bindListeners();
    }

    private void initViews() {
        handler = new Handler();
        accountLayout = (LinearLayout) findViewById(R.id.account);
        messageRemindLayout = (LinearLayout) findViewById(R.id.setting_guanli);
        clearCacheLayout = (LinearLayout) findViewById(R.id.setting_clear);
        helpLayout = (LinearLayout) findViewById(R.id.setting_help);
        aboutLayout = (LinearLayout) findViewById(R.id.setting_about);
        logoutLayout = (LinearLayout) findViewById(R.id.setting_logout);
        updateLayout = (LinearLayout) findViewById(R.id.setting_update);
        passwordLayout = (LinearLayout) findViewById(R.id.setting_password);
    }

    private void bindListeners() {
        accountLayout.setOnClickListener(this);
        messageRemindLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.setting_guanli:
                startActivity(new Intent(this,MessageRemindActivity.class));
                break;
            case R.id.setting_clear:
                clearCache();
                break;
            // The row with id account runs clearChatHistory.
            case R.id.account:
                clearChatHistory();
                break;
            case R.id.setting_help:
                startActivity(new Intent(this,HelpCenterActivity.class));
                break;
            case R.id.setting_password:
                startActivity(new Intent(this,ResetPwdActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(this,AboutUsActivity.class));
                break;
            case R.id.setting_update:
                checkUpdate();
                break;
            // logout() has already started the login screen; this screen is then finished and a
            // String event is posted on the default EventBus to any subscriber taking String.
            case R.id.setting_logout:
                logout();
                finish();
                EventBus.getDefault().post("");
                break;
        }

    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // The delay hands control back to the main thread first, so the loading dialog can be
        // drawn before the work blocks it. The size is read before clearing, so the toast reports
        // how much was removed.
        showLoading("正在清理缓存,请稍候...");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String cacheSize = CacheUtil.getCacheSize(SettingActivity.this);
                CacheUtil.clearCache(SettingActivity.this);
                dismissLoading();
                ToastUtils.showShort(SettingActivity.this,"清除了" + cacheSize + "缓存");
            }

        }, 1000);
    }
    /**
     * 清除聊天记录
     */
    private void clearChatHistory() {
        showLoading("正在清除,请稍候...");
        handler.postDelayed(new Runnable() {

            public void run() {
                // Stored in the field; conversations are then deleted in newest-first order.
                conversations = loadConversations();
                for (EMConversation conversation : conversations) {
                    // Group chats also drop their at-me record through EaseAtMessageHelper before
                    // the conversation is deleted.
                    if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                        EaseAtMessageHelper.get().removeAtMeGroup(conversation.conversationId());
                    }
                    try {
                        // 删除  本地聊天记录
                        EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);

                        // Also clears the history kept through ChatHistoryCleaner for the same
                        // conversation id.
                        new ChatHistoryCleaner(SettingActivity.this).clearHistory(conversation.conversationId());
                    } catch (Exception exception) {
                        // The first failure stops the loop: the loading dialog is hidden and no
                        // completion toast appears, so conversations after the failing one are
                        // left in place.
                        exception.printStackTrace();
                        dismissLoading();
                        return;
                    }
                }
                dismissLoading();
                ToastUtils.showShort(SettingActivity.this,"清除完成");
            }

        }, 1000);
    }
    /**
     * 检测版本更新
     */
    private void checkUpdate() {
        // When offline, no request is sent and only a toast is shown.
        if(NetworkUtil.isNetworkAvailable(this)) {
            AppApi.checkUcenterVersion(userPrefs.getString("uid"), 1, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if(response.getCode() == 0) {
                        final VersionBean bean = JSON.parseObject(response.getData(),VersionBean.class);
                        // The server's version_id is compared as an integer with the installed
                        // version code. For example, version_id "12" against installed 11 opens
                        // the dialog, while "11" or lower shows the up-to-date toast.
                        int version = Integer.parseInt(bean.getVersion_id());
                        if(version > AppVersionUtil.getVersionCode(SettingActivity.this)) {
                            updateDialog = new VersionDialog(SettingActivity.this);
                            // The dialog is shown first and then filled in; createtime is parsed
                            // as a long and formatted by DateUtil.
                            updateDialog.show();
                            updateDialog.setVersion("版本 : " + bean.getVersion_id_new());
                            updateDialog.setUpdateTime("更新时间 : " + DateUtil.formatDate(Long.parseLong(bean.getCreatetime())));
                            updateDialog.setDevice("适用设备 : " + bean.getVersion_name());
                            updateDialog.setDescription(bean.getDescription());
                            // Confirming the update shows a toast and closes the dialog.
                            updateDialog.setOnUpdateListener(new VersionDialog.OnUpdateListener() {
                                @Override
                                public void onUpdate() {
                                    Toast.makeText(SettingActivity.this,"正在下载更新",Toast.LENGTH_SHORT).show();
                                    updateDialog.dismiss();
                                }
                            });
                        } else {
                            ToastUtils.showShort(SettingActivity.this,"已经是最新版本");
                        }
                    } else {
                        ToastUtils.showShort(SettingActivity.this,response.getMessage());
                    }
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.showShort(SettingActivity.this,error);
                }
            });
        } else {
            ToastUtils.showShort(this,"网络异常");
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // The logged-out flag is stored before the activity stack is cleared and the login screen
        // is started.
        userPrefs.setLoggedIn(false);
        Intent intent = new Intent(this, LoginsActivity.class);
        ActivityStack.getInstance().finishAll();
        startActivity(intent);
        // 页面关闭时加载框随之关掉, 不留在已结束的页面上
        showLoading(getResources().getString(R.string.Are_logged_out));
        // The chat client logout reports back through a callback. Both handlers wrap their work in
        // runOnUiThread so that dismissLoading and the toast run on the main thread whichever
        // thread the callback uses.
        AccountManager.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        Toast.makeText(SettingActivity.this, "退出失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    /**
     * Snapshots every chat-client conversation that holds at least one message, pairs each with
     * the time of its last message, sorts the pairs and returns just the conversations.
     */
    private List<EMConversation> loadConversations() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Iteration holds the map's monitor, so code synchronizing on the same map cannot change
        // it during the loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no messages are skipped, so clearChatHistory never deletes
                // them.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }

        try {
            // a failed sort keeps the unsorted order
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unwraps the pairs into a plain list, keeping their order.
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {

                list.add(sortItem.second);

        }
        return list;
    }

    /**
     * sort conversations according time stamp of last message, newest first
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first: compare returns 1 when con2 has the later timestamp, which places
        // con2 before con1. For times 5 and 9, compare(5, 9) returns 1, so the conversation at 9
        // comes first.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                // equals compares the boxed Long values; == would compare object identity and
                // could treat two equal timestamps as different.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }
}
