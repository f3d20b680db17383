/*
 * Keeps the messages, conversations and groups of this device in one SQLite database. A resaved
 * message with the same owner and id replaces its row, while a conversation row is added only once
 * per owner. Group members are stored as one comma-joined string that is split again on load, and
 * conversations are rebuilt with their messages in time order.
 */
package com.hyphenate.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Part of the stand-in for the Hyphenate (Easemob) IM SDK (not an SDK class): the local store behind
 * EMClient. Each message row belongs to one user (owner): the sender's copy and one received copy per
 * recipient; conversations per owner; groups with their members.
 */

/**
 * IM本地存储
 */
class EMLocalStore extends SQLiteOpenHelper {

    EMLocalStore(Context context) {
        super(context, "hyphenate_im.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table message(owner text, msg_id text, conversation_id text, chat_type integer,"
                + " direct integer, from_user text, to_user text, type integer, body text, attrs text,"
                + " time integer, unread integer, primary key(owner, msg_id))");
        db.execSQL("create table conversation(owner text, conversation_id text, type integer,"
                + " primary key(owner, conversation_id))");
        db.execSQL("create table em_group(group_id text primary key, name text, description text,"
                + " owner text, members text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 存一条消息(某用户的一份)
     */
    void saveMessage(String owner, String conversationId, EMMessage message) {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("msg_id", message.getMsgId());
        values.put("conversation_id", conversationId);
        values.put("chat_type", message.getChatType().ordinal());
        values.put("direct", message.direct().ordinal());
        values.put("from_user", message.getFrom());
        values.put("to_user", message.getTo());
        values.put("type", message.getType().ordinal());
        // Only a text body is stored. Any other body is saved as null and comes back from
        // loadConversations missing, whereas the SDK keeps image, voice and other bodies too.
        values.put("body", message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : null);
        values.put("attrs", message.attributes.toString());
        values.put("time", message.getMsgTime());
        values.put("unread", message.isUnread() ? 1 : 0);
        getWritableDatabase().insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        values = new ContentValues();
        values.put("owner", owner);
        values.put("conversation_id", conversationId);
        values.put("type", EMConversation.typeOf(message.getChatType()).ordinal());
        getWritableDatabase().insertWithOnConflict("conversation", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * 某用户的所有会话及其消息
     */
    List<EMConversation> loadConversations(String owner) {
        List<EMConversation> list = new ArrayList<EMConversation>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "select conversation_id, type from conversation where owner=?", new String[]{owner});
        while (cursor.moveToNext()) {
            list.add(new EMConversation(cursor.getString(0),
                    EMConversation.EMConversationType.values()[cursor.getInt(1)]));
        }
        cursor.close();
        for (EMConversation conversation : list) {
            cursor = getReadableDatabase().rawQuery("select msg_id, chat_type, direct, from_user, to_user, type,"
                    + " body, attrs, time, unread from message where owner=? and conversation_id=?"
                    + " order by time, rowid", new String[]{owner, conversation.conversationId()});
            while (cursor.moveToNext()) {
                EMMessage message = new EMMessage(EMMessage.Type.values()[cursor.getInt(5)],
                        EMMessage.Direct.values()[cursor.getInt(2)]);
                message.msgId = cursor.getString(0);
                message.chatType = EMMessage.ChatType.values()[cursor.getInt(1)];
                message.from = cursor.getString(3);
                message.to = cursor.getString(4);
                if (!cursor.isNull(6)) {
                    message.body = new EMTextMessageBody(cursor.getString(6));
                }
                message.setAttributes(cursor.getString(7));
                message.msgTime = cursor.getLong(8);
                message.unread = cursor.getInt(9) == 1;
                // Every loaded message is marked SUCCESS, whatever state it was in when saved,
                // while the SDK keeps a message's send status.
                message.status = EMMessage.Status.SUCCESS;
                conversation.messages.add(message);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 标记已读
     */
    void markRead(String owner, String conversationId, String msgId) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        if (msgId == null) {
            getWritableDatabase().update("message", values, "owner=? and conversation_id=?",
                    new String[]{owner, conversationId});
        } else {
            getWritableDatabase().update("message", values, "owner=? and msg_id=?", new String[]{owner, msgId});
        }
    }

    /**
     * 删除会话, 可同时删除其消息
     */
    void deleteConversation(String owner, String conversationId, boolean deleteMessages) {
        String[] args = new String[]{owner, conversationId};
        getWritableDatabase().delete("conversation", "owner=? and conversation_id=?", args);
        if (deleteMessages) {
            getWritableDatabase().delete("message", "owner=? and conversation_id=?", args);
        }
    }

    void saveGroup(EMGroup group) {
        ContentValues values = new ContentValues();
        values.put("group_id", group.getGroupId());
        values.put("name", group.getGroupName());
        values.put("description", group.getDescription());
        values.put("owner", group.getOwner());
        values.put("members", join(group.getMembers()));
        getWritableDatabase().insertWithOnConflict("em_group", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 群组; member不为null时只取该用户所在的群
     */
    List<EMGroup> loadGroups(String groupId, String member) {
        List<EMGroup> list = new ArrayList<EMGroup>();
        Cursor cursor = groupId == null
                ? getReadableDatabase().rawQuery("select group_id, name, description, owner, members from em_group"
                        + " order by rowid", null)
                : getReadableDatabase().rawQuery("select group_id, name, description, owner, members from em_group"
                        + " where group_id=?", new String[]{groupId});
        while (cursor.moveToNext()) {
            List<String> members = cursor.getString(4).length() == 0 ? new ArrayList<String>()
                    : new ArrayList<String>(Arrays.asList(cursor.getString(4).split(",")));
            if (member == null || members.contains(member)) {
                list.add(new EMGroup(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), members));
            }
        }
        cursor.close();
        return list;
    }

    private static String join(List<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
