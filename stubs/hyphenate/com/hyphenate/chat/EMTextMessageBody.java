package com.hyphenate.chat;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.chat.EMTextMessageBody.
 */

/**
 * 文本消息体
 */
public class EMTextMessageBody extends EMMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    /**
     * 文本内容
     */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
