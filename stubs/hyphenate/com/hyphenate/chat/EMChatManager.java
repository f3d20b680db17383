package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.chat.EMChatManager. The logged-in user's
 * conversations from the local store; sendMessage stores the message in its conversation and delivers
 * an unread copy to the other users on this device (the peer, or the group's members), which reaches
 * the message listeners when that user logs in.
 */

/**
 * 聊天管理
 */
public class EMChatManager {

    private final EMClient client;
    private Map<String, EMConversation> conversations;
    private final List<EMMessageListener> messageListeners = new ArrayList<EMMessageListener>();
    /** 发给本机其他用户, 还没送到的消息 */
    private final Map<String, List<EMMessage>> undelivered = new HashMap<String, List<EMMessage>>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    void reset() {
        conversations = null;
    }

    /**
     * 从本地加载当前用户的所有会话
     */
    public void loadAllConversations() {
        Map<String, EMConversation> map = new Hashtable<String, EMConversation>();
        if (client.getCurrentUser() != null) {
            for (EMConversation conversation : client.store().loadConversations(client.getCurrentUser())) {
                map.put(conversation.conversationId(), conversation);
            }
        }
        conversations = map;
    }

    private Map<String, EMConversation> conversations() {
        if (conversations == null) {
            loadAllConversations();
        }
        return conversations;
    }

    /**
     * 所有会话, 以会话id为键
     */
    public Map<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations());
    }

    /**
     * 取会话, 没有时为null
     */
    public EMConversation getConversation(String id) {
        return conversations().get(id);
    }

    /**
     * 取会话, 没有时可新建
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null && createIfNotExists && client.getCurrentUser() != null) {
            conversation = new EMConversation(id, type);
            conversations().put(id, conversation);
        }
        return conversation;
    }

    /**
     * 发送消息
     */
    public void sendMessage(EMMessage message) {
        // The message callback runs on the caller's thread before sendMessage returns; the
        // Hyphenate SDK sends the message over the network asynchronously and calls the callback
        // later from its own thread.
        String me = client.getCurrentUser();
        EMCallBack callback = message.messageStatusCallback;
        if (me == null) {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                callback.onError(EMError.USER_NOT_LOGIN, "User is not login");
            }
            return;
        }
        List<String> members = null;
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            List<EMGroup> groups = client.store().loadGroups(message.getTo(), null);
            if (groups.isEmpty()) {
                message.status = EMMessage.Status.FAIL;
                if (callback != null) {
                    callback.onError(EMError.GROUP_INVALID_ID, "group not found");
                }
                return;
            }
            members = groups.get(0).getMembers();
        }
        message.from = me;
        message.status = EMMessage.Status.SUCCESS;
        String conversationId = message.getTo();
        EMConversation conversation = getConversation(conversationId, EMConversation.typeOf(message.getChatType()), true);
        client.store().saveMessage(me, conversationId, message);
        conversation.messages.add(message);
        if (message.getChatType() == EMMessage.ChatType.Chat && !me.equals(message.getTo())) {
            deliver(message.getTo(), me, message.copyForReceiver());
        } else if (members != null) {
            for (String member : members) {
                if (!member.equals(me)) {
                    deliver(member, conversationId, message.copyForReceiver());
                }
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void deliver(String user, String conversationId, EMMessage message) {
        client.store().saveMessage(user, conversationId, message);
        if (!undelivered.containsKey(user)) {
            undelivered.put(user, new ArrayList<EMMessage>());
        }
        undelivered.get(user).add(message);
    }

    /**
     * 用户登录时, 把发给他的新消息交给消息监听
     */
    void onLogin(String user) {
        List<EMMessage> messages = undelivered.remove(user);
        if (messages != null) {
            for (EMMessageListener listener : new ArrayList<EMMessageListener>(messageListeners)) {
                listener.onMessageReceived(messages);
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * 删除会话, deleteMessages为true时同时删除本地消息
     */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        if (client.getCurrentUser() == null) {
            return false;
        }
        conversations().remove(username);
        client.store().deleteConversation(client.getCurrentUser(), username, deleteMessages);
        return true;
    }

    /**
     * 所有会话的未读消息数
     */
    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }
}
