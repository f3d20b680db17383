/*
 * Checks that a group created through the IM client's group manager appears in GroupsActivity
 * after its three fixed rows, and that clicking it starts ChatActivity for that group. setUp logs
 * the IM client in as a user, with a callback that turns any login error into a test failure.
 */
package com.melritix.benchengsite.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.ChatActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * C3: 群聊列表, 点群进入群聊
 */
@RunWith(RobolectricTestRunner.class)
public class GroupsActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer();
        backend.start();
        EMClient.getInstance().login("13800000001", "pwd", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void groupOfTheImStandInOpensItsGroupChat() throws Exception {
        // Created before the activity is built, so the list already holds it when setup() returns;
        // no Wait is used.
        EMGroup group = EMClient.getInstance().groupManager().createGroup("装修群", "", new String[]{"13800000002"}, "",
                new EMGroupManager.EMGroupOptions());
        GroupsActivity activity = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        // 搜索框, 新建群聊, 公开群, 然后是群
        assertEquals(4, list.getAdapter().getCount());
        // Position 3 is the first group row; a fresh view is built with a null convertView to read
        // its name.
        TextView name = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.name);
        assertEquals("装修群", name.getText().toString());

        list.performItemClick(null, 3, 3);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The intent must carry chatType 2 and the group's id under userId; getIntExtra's default
        // of 0 would fail the check if the extra were missing.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals(group.getGroupId(), chat.getStringExtra("userId"));
    }
}
