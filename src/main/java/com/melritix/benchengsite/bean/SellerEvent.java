/*
 * Carries one message string, fixed by the constructor and read through getMsg.
 */
package com.melritix.benchengsite.bean;

public class SellerEvent {
    private String mMsg;

    public SellerEvent(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
