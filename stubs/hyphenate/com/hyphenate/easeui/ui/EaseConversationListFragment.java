/*
 * Unlike the kit's fragment, this stub has no search box, clear-search button or item-click setup;
 * the list changes only through refresh, on resume, or when the fragment is shown again.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.EaseConversationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * Stand-in for the app's customized EaseUI (the Hyphenate/Easemob UI kit):
 * com.hyphenate.easeui.ui.EaseConversationListFragment. A v4 Fragment (layout
 * ease_fragment_conversation_list) whose onActivityCreated calls initView() then setUpView(): the
 * title bar friends_rl with the add_friends button, the error item container shown while the IM
 * client is not connected (onConnectionDisconnected / onConnectionConnected), and the conversation
 * list with messages, newest first, reloaded by refresh() and on resume.
 */

/**
 * 会话列表页
 */
public class EaseConversationListFragment extends Fragment {

    protected List<EMConversation> conversationList = new ArrayList<EMConversation>();
    protected EaseConversationList conversationListView;
    protected FrameLayout errorItemContainer;
    /** 顶部标题栏 */
    protected View friends_rl;
    /** 添加好友按钮 */
    protected View add_friends;
    protected boolean hidden;

    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    onConnectionConnected();
                }
            });
        }

        @Override
        public void onDisconnected(int errorCode) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    onConnectionDisconnected();
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    /**
     * 查找控件
     */
    protected void initView() {
        friends_rl = getView().findViewById(R.id.friends_rl);
        add_friends = getView().findViewById(R.id.add_friends);
        errorItemContainer = (FrameLayout) getView().findViewById(R.id.fl_error_item);
        conversationListView = (EaseConversationList) getView().findViewById(R.id.ease_conversation_list);
    }

    /**
     * 加载会话, 监听连接状态
     */
    protected void setUpView() {
        conversationList.clear();
        conversationList.addAll(loadConversationList());
        conversationListView.init(conversationList);
        // This stub's client calls a newly added listener at once with the current state, unlike
        // the SDK, so the error banner is set as soon as the view is set up, through runOnUi while
        // an activity is attached.
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * 已连接: 隐藏错误提示
     */
    protected void onConnectionConnected() {
        errorItemContainer.setVisibility(View.GONE);
    }

    /**
     * 连接断开: 显示错误提示
     */
    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 重新加载会话列表
     */
    public void refresh() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (conversationListView == null) {
                    return;
                }
                conversationList.clear();
                conversationList.addAll(loadConversationList());
                conversationListView.refresh();
            }
        });
    }

    /**
     * 有消息的会话, 按最后一条消息的时间倒序
     */
    protected List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                long t1 = c1.getLastMessage().getMsgTime();
                long t2 = c2.getLastMessage().getMsgTime();
                return t1 == t2 ? 0 : (t2 > t1 ? 1 : -1);
            }
        });
        return list;
    }

    private void runOnUi(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        EMClient.getInstance().removeConnectionListener(connectionListener);
        super.onDestroy();
    }
}
