/*
 * Carries one message string, fixed at construction and read through getMsg.
 */
package com.melritix.benchengsite.bean;

public class BuyerEvent {
    private String mMsg;
    public BuyerEvent(String msg){
        this.mMsg = msg;
    }

    public String getMsg(){
        return mMsg;
    }
}
