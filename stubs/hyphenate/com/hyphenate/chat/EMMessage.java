/*
 * This stub holds a message's fields and JSON attributes in memory only: copyForReceiver builds
 * the receiver's side on this device, where the SDK's receiver gets the message from the server.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.chat.EMMessage. A message with a text
 * body and extension attributes, created for sending with createTxtSendMessage and sent through
 * EMClient.getInstance().chatManager().sendMessage(message).
 */

/**
 * 消息
 */
public class EMMessage {

    /** 消息类型 */
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    /** 发送或接收 */
    public enum Direct { SEND, RECEIVE }

    /** 单聊, 群聊, 聊天室 */
    public enum ChatType { Chat, GroupChat, ChatRoom }

    /** 发送状态 */
    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    String msgId;
    String from;
    String to;
    final Type type;
    final Direct direct;
    ChatType chatType = ChatType.Chat;
    Status status = Status.CREATE;
    EMMessageBody body;
    long msgTime;
    boolean unread;
    JSONObject attributes = new JSONObject();
    EMCallBack messageStatusCallback;

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = UUID.randomUUID().toString();
        this.msgTime = System.currentTimeMillis();
    }

    /**
     * 创建一条发送的消息
     */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    /**
     * 创建一条发给username(用户或群组id)的文本消息
     */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT);
        message.body = new EMTextMessageBody(content);
        message.to = username;
        return message;
    }

    /**
     * 接收方的一份
     */
    EMMessage copyForReceiver() {
        // The receiver's copy keeps the sender's id, time and the same body object, is marked
        // delivered and unread, and gets its attributes through a JSON round trip, so later
        // attribute edits on either side stay apart.
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.status = Status.SUCCESS;
        copy.body = body;
        copy.msgTime = msgTime;
        copy.unread = true;
        copy.setAttributes(attributes.toString());
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Status status() {
        return status;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    /**
     * 消息时间(毫秒)
     */
    public long getMsgTime() {
        return msgTime;
    }

    /**
     * 是否未读(收到的消息)
     */
    public boolean isUnread() {
        return unread;
    }

    /**
     * 所在会话的id: 单聊为对方用户名, 群聊为群组id
     */
    public String conversationId() {
        return chatType == ChatType.Chat && direct == Direct.RECEIVE ? from : to;
    }

    /**
     * 发送状态的回调
     */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    public void setAttribute(String key, String value) {
        put(key, value);
    }

    public void setAttribute(String key, int value) {
        put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        if (!attributes.has(key)) {
            throw new HyphenateException(500, "attribute " + key + " not found");
        }
        return attributes.optString(key);
    }

    public String getStringAttribute(String key, String defaultValue) {
        return attributes.has(key) ? attributes.optString(key) : defaultValue;
    }

    public int getIntAttribute(String key, int defaultValue) {
        return attributes.optInt(key, defaultValue);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        return attributes.optBoolean(key, defaultValue);
    }

    private void put(String key, Object value) {
        try {
            attributes.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    void setAttributes(String json) {
        try {
            attributes = json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            attributes = new JSONObject();
        }
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
