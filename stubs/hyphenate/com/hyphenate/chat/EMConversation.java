/*
 * Holds one owner's conversation in memory, with messages filled in by the local store, and writes
 * read marks back to that store. getAllMessages returns every message loaded for the conversation,
 * whereas the SDK's returns only those loaded into memory so far.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.chat.EMConversation, a conversation of
 * the logged-in user with its messages (kept in the local store), unread count and mark read.
 */

/**
 * 会话
 */
public class EMConversation {

    /** 会话类型 */
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String conversationId;
    private final EMConversationType type;
    final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversationType.GroupChat;
        }
        return chatType == EMMessage.ChatType.ChatRoom ? EMConversationType.ChatRoom : EMConversationType.Chat;
    }

    /**
     * 会话id: 单聊为对方用户名, 群聊为群组id
     */
    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    /**
     * 是否群聊或聊天室
     */
    public boolean isGroup() {
        return type == EMConversationType.GroupChat || type == EMConversationType.ChatRoom;
    }

    /**
     * 所有消息, 按时间先后
     */
    public List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    /**
     * 最后一条消息, 没有时为null
     */
    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public int getAllMsgCount() {
        return messages.size();
    }

    /**
     * 未读消息数
     */
    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 把一条消息标为已读
     */
    public void markMessageAsRead(String msgId) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(msgId) && message.unread) {
                message.unread = false;
                store().markRead(owner(), conversationId, msgId);
            }
        }
    }

    /**
     * 全部标为已读
     */
    public void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.unread = false;
        }
        store().markRead(owner(), conversationId, null);
    }

    private EMLocalStore store() {
        return EMClient.getInstance().store();
    }

    private String owner() {
        return EMClient.getInstance().getCurrentUser();
    }
}
