/*
 * Checks that a message from a stranger shows up as a friend request, and that agreeing makes the
 * sender a friend in both the IM client and the backend. setUp plays both users on one device. It
 * logs in as the sender, sends a text with a nickname attribute, logs out, and logs back in as the
 * recipient, so the activity sees one incoming message.
 */
package com.melritix.benchengsite.ui.contact;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Wait;
import com.melritix.benchengsite.util.UserPrefs;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * C3: 陌生人发来的消息作为好友请求, 同意后成为好友
 */
@RunWith(RobolectricTestRunner.class)
public class NewFriendsMsgActivityTest {

    private BackendServer backend;

    /**
     * Shared callback that fails the test on any login or logout error.
     */
    private static final EMCallBack OK = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String error) {
            throw new AssertionError(error);
        }

        public void onProgress(int progress, String status) {
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        // 王律师在这台设备上给张师傅发了消息
        EMClient.getInstance().login("13900000101", "pwd", OK);
        EMMessage hello = EMMessage.createTxtSendMessage("你好, 加个好友", "13800000001");
        hello.setAttribute("nickname", "王律师");
        EMClient.getInstance().chatManager().sendMessage(hello);
        EMClient.getInstance().logout(true, OK);
        EMClient.getInstance().login("13800000001", "pwd", OK);
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("uid", "1");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void acceptedRequestMakesThemFriends() {
        NewFriendsMsgActivity activity = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王律师", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("你好, 加个好友", ((TextView) row.findViewById(R.id.message)).getText().toString());

        row.findViewById(R.id.agree).performClick();
        // Polls until the app's friend check reports the sender, then expects a backend friends
        // row with fid "101" owned by uid "1".
        Wait.until("accepted", 10_000, () -> EaseUserUtils.checkIsFriend(activity, "13900000101") > 0);
        assertEquals("1", backend.store.find("friends", "fid", "101").getString("uid"));
        // The row is rebuilt from the adapter with no convertView, so its button text reflects the
        // state after agreeing.
        Button agree = (Button) list.getAdapter().getView(0, null, list).findViewById(R.id.agree);
        assertEquals("已添加", agree.getText().toString());
    }
}
