/*
 * Builds a "new friends" list from local Hyphenate conversations: each one-to-one chat whose peer
 * is not in the local friend table, and is not one of two named system conversations, contributes
 * its last received message. Tapping a row opens ContactsContentActivity for the sender. The agree
 * button calls the add-friend API and, on success, inserts the sender into the local conversation
 * table, records the phone in addedPhones and broadcasts a contact refresh. The list is built once
 * in onCreate, while addedPhones only drives how rows render during this activity's lifetime.
 */
package com.melritix.benchengsite.ui.contact;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.sqlite.ConversationSqlite;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友: 给我发过消息但还不是好友的人, 同意后加为好友
 */
public class NewFriendsMsgActivity extends BaseActivity {
    private ListView listView;
    private TextView emptyView;
    /**
     * One message per qualifying sender; indexes match list rows.
     */
    private List<EMMessage> requests = new ArrayList<EMMessage>();
    /**
     * Phones accepted on this screen; it starts empty whenever the activity is created.
     */
    private List<String> addedPhones = new ArrayList<String>();
    private RequestAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_friends_msg);
        listView = (ListView) findViewById(R.id.list);
        emptyView = (TextView) findViewById(R.id.empty);
        adapter = new RequestAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sender id is passed as the phone number.
                String phone = requests.get(position).getFrom();
                startActivity(new Intent(NewFriendsMsgActivity.this, ContactsContentActivity.class)
                        .putExtra("phone", phone)
                        .putExtra("isFriend", addedPhones.contains(phone)));
            }
        });
        loadRequests();
    }

    /**
     * 单聊会话里对方不在好友表中的, 取对方发来的最后一条消息
     */
    private void loadRequests() {
        requests.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Skips non-single chat types, the two named system conversation ids and any peer that
            // checkIsFriend reports with a count above 0.
            if (conversation.getType() != EMConversation.EMConversationType.Chat
                    || "系统提示".equals(conversation.conversationId()) || "订单提示".equals(conversation.conversationId())
                    || EaseUserUtils.checkIsFriend(this, conversation.conversationId()) > 0) {
                continue;
            }
            EMMessage last = null;
            // Keeps the last received message in getAllMessages order; a conversation holding only
            // sent messages adds no row.
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    last = message;
                }
            }
            if (last != null) {
                requests.add(last);
            }
        }
        // The empty view shows when no conversation qualified.
        emptyView.setVisibility(requests.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * 同意: 加为好友, 记入本地好友表, 通知通讯录刷新
     */
    private void accept(final EMMessage request) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // Passes 1 as the third argument, where ContactsContentActivity passes 0.
        AppApi.addFriend(userPrefs.getString("uid"), request.getFrom(), 1, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                ToastUtils.showShort(NewFriendsMsgActivity.this, response.getMessage());
                if (response.getCode() == 0) {
                    // Inserts the new friend with an empty uid and remark, the nickname-or-id
                    // name, the headsmall attribute and the sender as phone.
                    SQLiteDatabase database = new ConversationSqlite(NewFriendsMsgActivity.this).getWritableDatabase();
                    database.execSQL("insert into conversation(uid,name,headsmall,phone,remark) values (?,?,?,?,?)",
                            new String[]{"", nameOf(request), request.getStringAttribute("headsmall", ""), request.getFrom(), ""});
                    // Closed right after the single insert.
                    database.close();
                    // After this, getView renders the row's button as added and disables it.
                    addedPhones.add(request.getFrom());
                    adapter.notifyDataSetChanged();
                    // Same action and flag that ContactsContentActivity sends after an add.
                    sendBroadcast(new Intent("com.bencheng.contact").putExtra("flag", "add"));
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(NewFriendsMsgActivity.this, message);
            }
        });
    }

    private String nameOf(EMMessage message) {
        // The nickname attribute defaults to empty, so the sender id is shown when it is missing.
        String name = message.getStringAttribute("nickname", "");
        return TextUtils.isEmpty(name) ? message.getFrom() : name;
    }

    private class RequestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return requests.size();
        }

        @Override
        public Object getItem(int position) {
            return requests.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows have no other stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflates only when there is no recycled view; every field and the listener below
                // are reset, so reused rows never keep a previous sender's data.
                convertView = LayoutInflater.from(NewFriendsMsgActivity.this).inflate(R.layout.new_friends_item, parent, false);
            }
            final EMMessage request = requests.get(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(nameOf(request));
            ((TextView) convertView.findViewById(R.id.message)).setText(request.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) request.getBody()).getMessage() : "");
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            String head = request.getStringAttribute("headsmall", "");
            if (TextUtils.isEmpty(head)) {
                avatar.setImageResource(R.mipmap.head);
            } else {
                ImageLoader.getInstance().displayImage(head, avatar);
            }
            Button agreeButton = (Button) convertView.findViewById(R.id.agree);
            boolean added = addedPhones.contains(request.getFrom());
            // For example, an accepted sender shows a disabled button reading added, while others
            // show agree.
            agreeButton.setText(added ? "已添加" : "同意");
            agreeButton.setEnabled(!added);
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accept(request);
                }
            });
            return convertView;
        }
    }
}
