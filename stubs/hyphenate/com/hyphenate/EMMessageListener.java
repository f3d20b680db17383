package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.EMMessageListener. Here the messages that
 * other users of this device sent to a user reach it when that user logs in.
 */

/**
 * 消息监听
 */
public interface EMMessageListener {

    /**
     * 收到消息
     */
    void onMessageReceived(List<EMMessage> messages);
}
