package com.melritix.benchengsite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.fragment.ContactFragment;
import com.melritix.benchengsite.fragment.InformationFragment;
import com.melritix.benchengsite.fragment.MessageFragment;
import com.melritix.benchengsite.fragment.ShopFragment;
import com.melritix.benchengsite.fragment.WoDeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页: 底部五个标签(资讯, 商城, 通讯录, 消息, 我的)
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 触摸事件监听, 由各标签页注册
     */
    public interface TouchListener {
        void onTouch(MotionEvent ev, int value);
    }

    /**
     * Every registered listener receives each touch event, with the current tab index, before
     * normal dispatch runs.
     */
    private List<TouchListener> touchListeners = new ArrayList<TouchListener>();
    private Fragment[] fragments;
    private View[] tabs;
    private TextView unreadLabel;
    /**
     * Starts at -1 so that the first selectTab(0) is not skipped by the same-index check.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unreadLabel = (TextView) findViewById(R.id.unread_msg_number);
        tabs = new View[]{findViewById(R.id.tab_information), findViewById(R.id.tab_shop),
                findViewById(R.id.tab_contact), findViewById(R.id.tab_message), findViewById(R.id.tab_wode)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        fragments = new Fragment[]{new InformationFragment(), new ShopFragment(), new ContactFragment(),
                new MessageFragment(), new WoDeFragment()};
        //重建时沿用系统恢复的标签页, 不再另加一份
        for (int i = 0; i < fragments.length; i++) {
            // The tag must match the one used when a page is added in selectTab. Otherwise a
            // recreated activity would add a second copy on top of the restored one.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        // After recreation currentIndex is -1 again, so the first tab is always the one shown.
        selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBadges();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    /**
     * 切换标签页
     */
    public void selectTab(int index) {
        // Reselecting the shown tab does nothing: no transaction is made and badges are not
        // refreshed.
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fragment_container, fragments[index], "tab" + index);
        }
        // Allows switching even after the activity state has been saved.
        transaction.commitAllowingStateLoss();
        // Runs the add or show now, so the page is attached before refreshBadges checks the
        // contact page's view.
        getSupportFragmentManager().executePendingTransactions();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        currentIndex = index;
        refreshBadges();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void addTouchListener(TouchListener listener) {
        touchListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see every event, including ones a child view later consumes.
        for (TouchListener listener : touchListeners) {
            listener.onTouch(ev, currentIndex);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 刷新消息标签上的未读数, 以及通讯录的新朋友提示
     */
    public void refreshBadges() {
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        if (count > 0) {
            // A count of 150 shows "99+". Zero hides the label but keeps its space.
            unreadLabel.setText(count > 99 ? "99+" : String.valueOf(count));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }
        int requests = countFriendRequests();
        if (requests > 0) {
            // This broadcast goes out on every refresh while requests are pending, not only when
            // the count changes.
            sendBroadcast(new Intent("com.bencheng.contact").putExtra("flag", "notifation"));
        }
        // Index 2 relies on the order of the fragments array built in onCreate.
        ContactFragment contactFragment = (ContactFragment) fragments[2];
        // The contact page's view is null until it has been created, so its icon is only updated
        // once it exists.
        if (contactFragment.getView() != null) {
            contactFragment.updateNoticeIcon(requests);
        }
    }

    /**
     * 新朋友: 单聊里对方还不是好友且有未读消息的会话
     */
    private int countFriendRequests() {
        // Each matching conversation counts once, however many unread messages it holds. The two
        // system conversations are excluded, as are friends (checkIsFriend above 0).
        int number = 0;
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.Chat
                    && conversation.getUnreadMsgCount() > 0
                    && !"系统提示".equals(conversation.conversationId())
                    && !"订单提示".equals(conversation.conversationId())
                    && EaseUserUtils.checkIsFriend(this, conversation.conversationId()) == 0) {
                number++;
            }
        }
        return number;
    }
}
