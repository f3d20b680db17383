/*
 * Tests ChatActivity under Robolectric. Before each test a BackendServer starts and the EMClient
 * logs in as one user; each test then opens a chat with a peer through intent extras. Each test
 * checks both the EMClient conversation for that peer and the rows the message list adapter
 * builds. The cases cover sending text, a message arriving while the chat is open, a business card
 * picked through ContactCardActivity, and a goods link from a goods page.
 */
package com.melritix.benchengsite.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.sqlite.ConversationSqlite;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.testutil.Session;
import com.melritix.benchengsite.ui.contact.ContactCardActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * C5: 聊天, 发文字, 名片和商品链接
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = new BackendServer();
        backend.start();
        EMClient.getInstance().login("13800000001", "pwd", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
                // Turns a login error into an AssertionError thrown from the callback.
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

    private ChatActivity open(Intent intent) {
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static String text(ListView list, int position, int id) {
        // Builds the row with no recycled view and reads one TextView from it, so rows can be
        // checked without laying out the list.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void sentTextIsInTheConversationAndOnScreen() {
        ChatActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "13800000002").putExtra("nickname", "李老板"));
        // The nickname extra becomes the title.
        assertEquals("李老板", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) activity.findViewById(R.id.edit_message)).setText("你好");
        activity.findViewById(R.id.send).performClick();

        List<EMMessage> messages = EMClient.getInstance().chatManager().getConversation("13800000002").getAllMessages();
        // The conversation store holds exactly one message, the typed text, and the input box is
        // cleared afterwards.
        assertEquals(1, messages.size());
        assertEquals("你好", ((EMTextMessageBody) messages.get(0).getBody()).getMessage());
        ListView list = (ListView) activity.findViewById(R.id.message_list);
        assertEquals("你好", text(list, 0, R.id.content));
        assertEquals("", ((EditText) activity.findViewById(R.id.edit_message)).getText().toString());
        // 非好友记入陌生人表, 会话列表用它显示昵称
        Cursor cursor = new ConversationSqlite(activity).getReadableDatabase()
                .rawQuery("select name from stranger where phone=?", new String[]{"13800000002"});
        // The stranger table is read straight from ConversationSqlite's database, and moveToFirst
        // fails the test if no row was written for the peer.
        assertTrue(cursor.moveToFirst());
        assertEquals("李老板", cursor.getString(0));
        cursor.close();
    }

    @Test
    public void messageFromThePeerAppearsWhileTheChatIsOpen() {
        ChatActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "13800000002"));
        // The message from the peer is delivered after the activity is open, and the list must
        // grow to exactly one row showing it.
        Session.receive("13800000002", "13800000001", "在吗");
        ListView list = (ListView) activity.findViewById(R.id.message_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("在吗", text(list, 0, R.id.content));
    }

    @Test
    public void cardPickedFromTheFriendListIsSentAsABusinessCard() {
        ChatActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", "13800000002"));
        activity.findViewById(R.id.send_card).performClick();
        // send_card starts ContactCardActivity for a result; receiveResult then hands back the
        // nameStr, phone and uidStr extras as that screen would.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ContactCardActivity.class.getName(), pick.getComponent().getClassName());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("nameStr", "王律师").putExtra("phone", "13900000101").putExtra("uidStr", "101"));
        EMMessage card = EMClient.getInstance().chatManager().getConversation("13800000002").getLastMessage();
        // A card is a message with attributes: is_card is true and phone holds the chosen number.
        // Its row shows the name as title, and a fixed label followed by the phone as description.
        assertTrue(card.getBooleanAttribute("is_card", false));
        assertEquals("13900000101", card.getStringAttribute("phone", null));
        ListView list = (ListView) activity.findViewById(R.id.message_list);
        assertEquals("王律师", text(list, 0, R.id.card_title));
        assertEquals("个人名片 13900000101", text(list, 0, R.id.card_desc));
    }

    @Test
    public void goodsPageShowsTheGoodsAndSendsItsLink() {
        ChatActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("classType", 1).putExtra("userId", "13800000002").putExtra("nickname", "李老板")
                .putExtra("goods_id", "7").putExtra("goodsPrice", "19.90").putExtra("goodsContent", "电饭煲")
                .putExtra("goodsIma", ""));
        // classType 1 together with the goods extras makes the goods panel visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.goods_layout).getVisibility());
        activity.findViewById(R.id.send_goods).performClick();
        EMMessage goods = EMClient.getInstance().chatManager().getConversation("13800000002").getLastMessage();
        // The goods message carries goods_id as an attribute. Its row shows the goods text as
        // title and the price prefixed with ¥ as description.
        assertEquals("7", goods.getStringAttribute("goods_id", null));
        ListView list = (ListView) activity.findViewById(R.id.message_list);
        assertEquals("电饭煲", text(list, 0, R.id.card_title));
        assertEquals("¥19.90", text(list, 0, R.id.card_desc));
    }
}
