/*
 * Drives the conversations tab with user "1" logged in and one incoming message received through
 * Session before the activity exists. openMessages switches to the tab and waits until the message
 * text shows. conversations then finds the ListView from that text's view. The tests check that a
 * row opens ChatActivity for the sender, and that deleting through the context menu empties the
 * chat manager, the list and the unread badge.
 */
package com.melritix.benchengsite.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.testutil.Session;
import com.melritix.benchengsite.testutil.Views;
import com.melritix.benchengsite.testutil.Wait;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** C4: the conversations (the fourth tab) from the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer();
        backend.start();
        Session.login("1", "13800000001");
        // Received before MainActivity is built, so the tab's first load shows the conversation
        // and the unread badge is visible.
        Session.receive("13800000002", "13800000001", "你好, 空调什么时候能修");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private MainActivity openMessages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
        final View root = main.getWindow().getDecorView();
        // A 5-second wait, shorter than the other tabs, because the conversation list is read from
        // the chat client rather than fetched from the server.
        Wait.until("the conversation", 5_000, () -> Views.withText(root, "你好, 空调什么时候能修") != null);
        return main;
    }

    private ListView conversations(MainActivity main) {
        MessageFragment fragment = null;
        // If several MessageFragment instances exist, the last one wins; if none does, fragment
        // stays null and the next line throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                fragment = (MessageFragment) f;
            }
        }
        // The message text is expected two levels below the ListView, inside the row's layout; a
        // different row structure breaks this lookup.
        return (ListView) Views.withText(fragment.getView(), "你好, 空调什么时候能修").getParent().getParent();
    }

    @Test
    public void aConversationOpensInChat() {
        MainActivity main = openMessages();
        ListView list = conversations(main);

        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // The "userId" extra carries the sender's account, the first argument given to
        // Session.receive.
        assertEquals("13800000002", next.getStringExtra("userId"));
    }

    @Test
    public void aDeletedConversationLeavesTheListAndTheBadge() {
        MainActivity main = openMessages();
        assertEquals(View.VISIBLE, main.findViewById(R.id.unread_msg_number).getVisibility());
        MessageFragment fragment = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                fragment = (MessageFragment) f;
            }
        }

        // No long press builds a real ContextMenuInfo, so the menu item is subclassed to report
        // position 0, the only conversation.
        fragment.onContextItemSelected(new RoboMenuItem(R.id.delete_conversation) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });
        // Idling the main looper runs the list and badge refresh that the delete posts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, EMClient.getInstance().chatManager().getAllConversations().size());
        assertEquals(null, Views.withText(main.getWindow().getDecorView(), "你好, 空调什么时候能修"));
        // The badge is hidden with INVISIBLE, not GONE, so this checks that exact value.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.unread_msg_number).getVisibility());
    }
}
