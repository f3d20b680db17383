package com.hyphenate;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.EMConnectionListener. Here the client is
 * connected while a user is logged in on this device and the network is available.
 */

/**
 * 连接状态监听
 */
public interface EMConnectionListener {

    /**
     * 已连接
     */
    void onConnected();

    /**
     * 已断开
     */
    void onDisconnected(int errorCode);
}
