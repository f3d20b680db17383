package com.hyphenate.chat;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.chat.EMMessageBody, the base of the
 * message bodies (the stand-in has text bodies only).
 */

/**
 * 消息体
 */
public abstract class EMMessageBody {
}
