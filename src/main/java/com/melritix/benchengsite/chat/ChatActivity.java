/*
 * Runs one conversation screen, taking the peer or group id from the userId extra and the kind of
 * chat from chatType, which defaults to 1 for a one-to-one chat. onCreate builds the views,
 * refuses a chat with the logged-in user, and may show a goods panel and record the peer as a
 * stranger. onResume registers the message listener and reloads, and onPause unregisters it. Text,
 * card and goods sends all pass through sendMessage. It tags the chat type and the sender's name
 * and avatar, sends, and reloads the shared messages list that MessageAdapter draws from.
 */
package com.melritix.benchengsite.chat;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.sqlite.ConversationSqlite;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.ui.contact.ContactCardActivity;
import com.melritix.benchengsite.ui.contact.ContactsContentActivity;
import com.melritix.benchengsite.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面: 单聊, 群聊(chatType 2), 聊天室(chatType 3); 文字, 名片, 商品链接
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Matches the card picker's result in onActivityResult.
     */
    private static final int REQUEST_CARD = 1;

    private ListView listView;
    private EditText messageEdit;
    private String toChatUsername;
    private int chatType;
    private EMConversation conversation;
    /**
     * Created once and only cleared and refilled, so the adapter always reads this same list.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        toChatUsername = getIntent().getStringExtra("userId");
        // A missing extra means 1; the values 2 and 3 switch to group and chat room handling.
        chatType = getIntent().getIntExtra("chatType", 1);
        // Must precede showGoods, which fills views of the same layout. It also sets the adapter
        // before onResume calls loadMessages.
        initViews();
        // A null id skips this check.
        if (toChatUsername != null && toChatUsername.equals(EMClient.getInstance().getCurrentUser())) {
            ToastUtils.showShort(this, "不能和自己聊天");
            finish();
            return;
        }
        // This is only a warning; the screen stays open.
        if (EMClient.getInstance().getCurrentUser() == null) {
            ToastUtils.showShort(this, "聊天服务器未连接");
        }
        showGoods();
        rememberStranger();
    }

    /**
     * 和非好友单聊时, 把对方记入本地陌生人表, 会话列表里显示他的昵称
     */
    private void rememberStranger() {
        String nickname = getIntent().getStringExtra("nickname");
        // Skips group and chat room chats, a missing nickname, and peers that checkIsFriend
        // reports as friends, which is any result above 0.
        if (chatType != 1 || TextUtils.isEmpty(nickname) || EaseUserUtils.checkIsFriend(this, toChatUsername) > 0) {
            return;
        }
        SQLiteDatabase database = new ConversationSqlite(this).getWritableDatabase();
        // Deleting by phone first keeps one row per peer, so reopening the chat replaces an older
        // nickname. The uid, avatar and remark are stored as empty strings.
        database.execSQL("delete from stranger where phone=?", new String[]{toChatUsername});
        database.execSQL("insert into stranger(uid,name,headsmall,phone,remark) values (?,?,?,?,?)",
                new String[]{"", nickname, "", toChatUsername, ""});
        database.close();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        String nickname = getIntent().getStringExtra("nickname");
        // The group name is looked up only for group chats opened without a nickname; if that also
        // fails, the title falls back to the raw id.
        if (TextUtils.isEmpty(nickname) && chatType == 2) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            nickname = group == null ? null : group.getGroupName();
        }
        titleView.setText(TextUtils.isEmpty(nickname) ? toChatUsername : nickname);
        listView = (ListView) findViewById(R.id.message_list);
        messageEdit = (EditText) findViewById(R.id.edit_message);
        findViewById(R.id.send).setOnClickListener(this);
        findViewById(R.id.send_card).setOnClickListener(this);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * 从商品页进入时显示商品, 可发送商品链接
     */
    private void showGoods() {
        // Only classType 1 shows the panel; otherwise the send_goods button never gets a listener.
        if (getIntent().getIntExtra("classType", 0) != 1) {
            return;
        }
        findViewById(R.id.goods_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.goods_content)).setText(getIntent().getStringExtra("goodsContent"));
        ((TextView) findViewById(R.id.goods_price)).setText("¥" + getIntent().getStringExtra("goodsPrice"));
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("goodsIma"),
                (ImageView) findViewById(R.id.goods_image));
        findViewById(R.id.send_goods).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding here and removing in onPause limits live updates to the visible screen; the
        // reload catches anything that arrived while paused.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        loadMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * 页面打开时收到新消息, 刷新列表
     */
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> list) {
            // The callback may run off the main thread, and loadMessages touches the adapter and
            // ListView, so the reload is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadMessages();
                }
            });
        }
    };

    /**
     * 读取会话的消息并标为已读
     */
    private void loadMessages() {
        messages.clear();
        // Passing true asks the SDK to create the conversation if none exists yet, so a new chat
        // still gets one.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, conversationType(), true);
        if (conversation != null) {
            messages.addAll(conversation.getAllMessages());
            conversation.markAllMessagesAsRead();
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the last entry so the newest message is visible.
        listView.setSelection(messages.size() - 1);
    }

    private EMConversation.EMConversationType conversationType() {
        if (chatType == 2) {
            return EMConversation.EMConversationType.GroupChat;
        }
        // Any chatType other than 2 or 3, including 1, maps to a one-to-one chat.
        return chatType == 3 ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                String content = messageEdit.getText().toString().trim();
                // Because of trimming, blank or whitespace-only input sends nothing and leaves the
                // field as it is.
                if (content.length() > 0) {
                    sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
                    messageEdit.setText("");
                }
                break;
            case R.id.send_card:
                startActivityForResult(new Intent(this, ContactCardActivity.class), REQUEST_CARD);
                break;
            case R.id.send_goods:
                sendGoods();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and a missing result intent.
        if (requestCode == REQUEST_CARD && resultCode == RESULT_OK && data != null) {
            sendCard(data);
        }
    }

    /**
     * 发送名片: 选择的好友的信息放在消息的扩展字段里
     */
    private void sendCard(Intent data) {
        // The body text keeps a readable label plus the name, while is_card tells MessageAdapter
        // to draw the attributes as a card.
        EMMessage message = EMMessage.createTxtSendMessage("[名片]" + data.getStringExtra("nameStr"), toChatUsername);
        message.setAttribute("is_card", true);
        for (String key : new String[]{"headStr", "nameStr", "phone", "sex", "uidStr", "user_area"}) {
            // An absent extra is stored as an empty string; getView later reads headStr, nameStr
            // and phone back from these keys.
            message.setAttribute(key, data.getStringExtra(key) == null ? "" : data.getStringExtra(key));
        }
        sendMessage(message);
    }

    /**
     * 发送商品链接
     */
    private void sendGoods() {
        Intent intent = getIntent();
        // The goods fields come from this screen's own intent, set by the caller that opened it
        // with classType 1.
        EMMessage message = EMMessage.createTxtSendMessage("[商品]" + intent.getStringExtra("goodsContent"), toChatUsername);
        message.setAttribute("is_goods", true);
        for (String key : new String[]{"goods_id", "goodsPrice", "goodsContent", "goodsIma"}) {
            message.setAttribute(key, intent.getStringExtra(key) == null ? "" : intent.getStringExtra(key));
        }
        sendMessage(message);
    }

    private void sendMessage(EMMessage message) {
        // For chatType 1 the type set by createTxtSendMessage is left untouched.
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // 带上自己的昵称和头像, 对方列表里显示
        message.setAttribute("nickname", userPrefs.getString("name"));
        message.setAttribute("headsmall", userPrefs.getString("headsmall"));
        // Only failures are reported, as a toast posted to the UI thread; success and progress do
        // nothing and trigger no reload.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(ChatActivity.this, "发送失败");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        // Reloading right after queuing the send makes the outgoing message appear at once.
        loadMessages();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflating against the parent without attaching it keeps the row's layout params.
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_row, parent, false);
                holder = new ViewHolder();
                holder.row = (LinearLayout) convertView.findViewById(R.id.row);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.contentView = (TextView) convertView.findViewById(R.id.content);
                holder.cardLayout = convertView.findViewById(R.id.card_layout);
                holder.cardImage = (ImageView) convertView.findViewById(R.id.card_image);
                holder.cardTitle = (TextView) convertView.findViewById(R.id.card_title);
                holder.cardDesc = (TextView) convertView.findViewById(R.id.card_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final EMMessage message = messages.get(position);
            // Sent messages align right and received ones align left.
            holder.row.setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
            holder.timeView.setText(DateFormat.format("MM-dd HH:mm", message.getMsgTime()));
            // A recycled row may still hold a card row's listener, so it is cleared here; only
            // card rows then set a new one.
            holder.cardLayout.setOnClickListener(null);
            // is_card is tested before is_goods, so a message carrying both flags renders as a
            // contact card.
            if (message.getBooleanAttribute("is_card", false)) {
                showCard(holder, message.getStringAttribute("headStr", ""), message.getStringAttribute("nameStr", ""),
                        "个人名片 " + message.getStringAttribute("phone", ""));
                holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = message.getStringAttribute("phone", "");
                        // The contact page gets the phone and whether that phone belongs to a
                        // friend.
                        startActivity(new Intent(ChatActivity.this, ContactsContentActivity.class)
                                .putExtra("phone", phone)
                                .putExtra("isFriend", EaseUserUtils.checkIsFriend(ChatActivity.this, phone) > 0));
                    }
                });
            } else if (message.getBooleanAttribute("is_goods", false)) {
                // Goods links reuse the card layout with the image, description and ¥-prefixed
                // price, but get no tap action.
                showCard(holder, message.getStringAttribute("goodsIma", ""), message.getStringAttribute("goodsContent", ""),
                        "¥" + message.getStringAttribute("goodsPrice", ""));
            } else {
                holder.cardLayout.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.VISIBLE);
                // Non-text bodies show as empty text.
                String text = message.getBody() instanceof EMTextMessageBody
                        ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
                // 群聊里收到的消息前显示发送人
                if (chatType != 1 && message.direct() == EMMessage.Direct.RECEIVE) {
                    String name = message.getStringAttribute("nickname", "");
                    // A missing nickname attribute falls back to the sender id; this applies to
                    // chat rooms as well as groups.
                    text = (TextUtils.isEmpty(name) ? message.getFrom() : name) + ": " + text;
                }
                holder.contentView.setText(text);
            }
            return convertView;
        }

        private void showCard(ViewHolder holder, String image, String title, String desc) {
            // Both visibilities are set every time because a recycled row may come from the other
            // kind of message.
            holder.contentView.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.VISIBLE);
            holder.cardTitle.setText(title);
            holder.cardDesc.setText(desc);
            if (TextUtils.isEmpty(image)) {
                // An empty image address shows the default head image instead.
                holder.cardImage.setImageResource(R.mipmap.head);
            } else {
                ImageLoader.getInstance().displayImage(image, holder.cardImage);
            }
        }
    }

    /**
     * Cached on each row via setTag, so getView finds the views only once per row.
     */
    private class ViewHolder {
        private LinearLayout row;
        private TextView timeView, contentView, cardTitle, cardDesc;
        private View cardLayout;
        private ImageView cardImage;
    }
}
