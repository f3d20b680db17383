/*
 * Extends the EaseUI conversation list to show chat conversations, route taps, report connection
 * errors and delete conversations from a long-press menu. initView adds an error banner into the
 * inherited error container. setUpView wires the list: two fixed conversation IDs open their own
 * screens and mark their messages read, and any other conversation opens ChatActivity with a
 * nickname read from a local SQLite database. Deleting removes the conversation through the chat
 * manager, clears local history, then refreshes the list and the host's badges. The host activity
 * must be a MainActivity, since initView and deletion both cast to it.
 */
package com.melritix.benchengsite.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.sqlite.ConversationSqlite;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.hyphenate.util.NetUtils;
import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.photoview.util.StringUtil;
import com.melritix.benchengsite.ui.contact.AddFriendsActivity;
import com.melritix.benchengsite.ui.personal.ResumeManageActivity;
import com.melritix.benchengsite.ui.personal.SellerActivity;
import com.melritix.benchengsite.widget.ChatHistoryCleaner;

import java.util.List;

/**
 * 消息
 *
 */
public class MessageFragment extends EaseConversationListFragment {
    /**
     * Label inside the inflated error banner; it is assigned only when the banner inflates, and
     * onConnectionDisconnected rewrites its text.
     */
    private TextView errorText;
    private Intent pendingIntent;
    /**
     * Static scratch values shared by every instance; nickname is overwritten on each chat tap
     * just before it is put on the intent.
     */
    static String nickname,pendingId;
    /**
     * The helper and database are created fresh on each chat tap and closed once the nickname
     * lookup ends.
     */
    static ConversationSqlite conversationSqlite;
    static SQLiteDatabase database;
    @Override
    protected void initView() {
        super.initView();
        // Registers the empty touch handler with the host; the cast throws ClassCastException if
        // any other activity hosts this fragment.
        MainActivity parentActivity = (MainActivity) getActivity();
        parentActivity.addTouchListener(touchListener);
        friends_rl.setBackgroundResource(R.color.red_bg);
        // The banner is inflated without a parent and then attached to errorItemContainer.
        View errorView = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        if(errorView!=null) {
        errorItemContainer.addView(errorView);
        errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);
        }
    }
    @Override
    protected void setUpView() {
        super.setUpView();
        // Enables the long-press menu that onCreateContextMenu builds and onContextItemSelected
        // handles.
        registerForContextMenu(conversationListView);
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationListView.getItem(position);
                String username = conversation.conversationId();

                // Conversation IDs are user names, so a conversation with the logged-in user is
                // refused with a toast.
                if (username.equals(EMClient.getInstance().getCurrentUser()))
                    Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
                else{
                // The IDs "系统提示" and "订单提示" open ResumeManageActivity (type "1") and
                // SellerActivity instead of a chat, then mark each message returned by
                // getAllMessages read, one ID at a time.
                if ("系统提示".equals(username)) {
                    startActivity(new Intent(getActivity(), ResumeManageActivity.class).putExtra("type","1"));
                    List<EMMessage> list=conversation.getAllMessages();
                    for (int i=0;i<list.size();i++){
                        conversation.markMessageAsRead(list.get(i).getMsgId());
                    }
                } else if ("订单提示".equals(username)) {
                    startActivity(new Intent(getActivity(), SellerActivity.class));
                    List<EMMessage> list=conversation.getAllMessages();
                    for (int i=0;i<list.size();i++){
                        conversation.markMessageAsRead(list.get(i).getMsgId());
                    }
                }
                else {
                    // start chat acitivity
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // chatType is 3 for chat rooms and 2 for other group types; single chats get
                    // no chatType extra.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            // it's a chat room
                            intent.putExtra("chatType", 3);
                        } else {
                            intent.putExtra("chatType", 2);

                        }
                   }
                    conversationSqlite=new ConversationSqlite(getActivity());
                    database=conversationSqlite.getReadableDatabase();
                    // Matches the ID against phone in both the conversation and stranger tables.
                    // For each row, column 5 is used if non-empty, otherwise column 2, so the last
                    // row read wins. With no rows, nickname is empty.
                    Cursor cursor = database.rawQuery("select * from conversation where phone=? union select * from stranger where phone=?",new String[]{username,username});
                    if (cursor.getCount()>0){
                    while(cursor.moveToNext()){
                        if (StringUtil.isEmpty(cursor.getString(5))){
                            nickname=cursor.getString(2);
                        }else{
                            nickname=cursor.getString(5);
                        }

                    }
                    }
                    else{
                        nickname="";
                    }
                    // Closed before the activity starts; the intent carries only copied strings.
                    database.close();
                    intent.putExtra("userId", username);
                    intent.putExtra("nickname", nickname);
                    startActivity(intent);
               }
                }
            }
        });

        // Returns null for every last message, so no custom secondary text is supplied.
        conversationListView.setConversationListHelper(new EaseConversationList.EaseConversationListHelper() {
            @Override
            public String onSetItemSecondaryText(EMMessage lastMessage) {
                return null;
            }
        });
//点击事件
        add_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddFriendsActivity.class).putExtra("title","添加好友");
                startActivity(intent);

            }
        });
    }
    @Override
    protected void onConnectionDisconnected() {
        super.onConnectionDisconnected();
        if (NetUtils.hasNetwork(getActivity())){
            errorText.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            errorText.setText(R.string.the_current_network);
        }
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Both delete options come from the em_delete_message menu.
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // delete_message passes true to deleteConversation so stored messages go too;
        // delete_conversation, or any other item, passes false.
        boolean deleteMessage = false;
        if (item.getItemId() == R.id.delete_message) {
            deleteMessage = true;
        } else if (item.getItemId() == R.id.delete_conversation) {
            deleteMessage = false;
        }
        // The long-pressed row is found from the menu's adapter position; a null conversation ends
        // handling.
        EMConversation tobeDeleteCons = conversationListView.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        if (tobeDeleteCons == null) {
            return true;
        }
        // Group chats also drop their entry in the at-me helper.
        if(tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat){
            EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
        }
        // Errors from either deletion are printed and swallowed, so the refresh and badge update
        // below still run.
        try {
            // delete conversation
            EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), deleteMessage);
             new ChatHistoryCleaner(getActivity()).clearHistory(tobeDeleteCons.conversationId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        refresh();

        // update unread count
        ((MainActivity) getActivity()).refreshBadges();
        return true;
    }
    /**
     * Empty handler, registered with MainActivity in initView.
     */
    private MainActivity.TouchListener touchListener = new MainActivity.TouchListener() {
        @Override
        public void onTouch(MotionEvent event,int position) {

        }
    };

}
