/*
 * This stub draws each row with only the name, unread count, last message text and time; the kit's
 * adapter also shows the avatar, send status and emoji, and supports filtering.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.sqlite.ConversationSqlite;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
 * Stand-in for EaseUI (the Hyphenate/Easemob UI kit): com.hyphenate.easeui.widget.EaseConversationList
 * with its EaseConversationListHelper. A ListView of conversations: name (the friend's remark or name
 * from ConversationSqlite, the group's name, else the id), last message, time and unread count.
 */

/**
 * 会话列表
 */
public class EaseConversationList extends ListView {

    private ConversationAdapter adapter;
    private EaseConversationListHelper conversationListHelper;

    public EaseConversationList(Context context) {
        super(context);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置数据
     */
    public void init(List<EMConversation> conversationList) {
        adapter = new ConversationAdapter(getContext(), conversationList);
        setAdapter(adapter);
    }

    public EMConversation getItem(int position) {
        return adapter.getItem(position);
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置第二行文字(最后一条消息)的提供者
     */
    public void setConversationListHelper(EaseConversationListHelper helper) {
        conversationListHelper = helper;
    }

    /**
     * 会话列表帮助接口
     */
    public interface EaseConversationListHelper {
        /**
         * 返回最后一条消息的显示文字, 为null时显示消息内容
         */
        String onSetItemSecondaryText(EMMessage lastMessage);
    }

    private class ConversationAdapter extends ArrayAdapter<EMConversation> {

        ConversationAdapter(Context context, List<EMConversation> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
            }
            EMConversation conversation = getItem(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(nameOf(conversation));
            TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
            int count = conversation.getUnreadMsgCount();
            unread.setText(String.valueOf(count));
            unread.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
            EMMessage last = conversation.getLastMessage();
            TextView message = (TextView) convertView.findViewById(R.id.message);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            if (last != null) {
                String text = conversationListHelper == null ? null : conversationListHelper.onSetItemSecondaryText(last);
                if (text == null) {
                    // For any body that is not text this stub shows an empty line, where the kit
                    // shows a short digest naming the message type.
                    text = last.getBody() instanceof EMTextMessageBody
                            ? ((EMTextMessageBody) last.getBody()).getMessage() : "";
                }
                message.setText(text);
                // The time is always shown as month-day hour:minute, without the today and
                // yesterday forms of the kit's timestamp strings.
                time.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last.getMsgTime())));
            } else {
                message.setText("");
                time.setText("");
            }
            return convertView;
        }

        private String nameOf(EMConversation conversation) {
            String id = conversation.conversationId();
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
                return group == null ? id : group.getGroupName();
            }
            String name = id;
            SQLiteDatabase db = new ConversationSqlite(getContext()).getReadableDatabase();
            Cursor cursor = db.rawQuery("select name, remark from conversation where phone=?"
                    + " union all select name, remark from stranger where phone=?", new String[]{id, id});
            if (cursor.moveToFirst()) {
                name = !TextUtils.isEmpty(cursor.getString(1)) ? cursor.getString(1)
                        : !TextUtils.isEmpty(cursor.getString(0)) ? cursor.getString(0) : id;
            }
            cursor.close();
            db.close();
            return name;
        }
    }
}
