/*
 * Immutable pair of message and code strings, both fixed by the constructor with no setters.
 */
package com.melritix.benchengsite.bean;

public class FirstEventMyShop {
    private String mMsg;
    private String code;

    public FirstEventMyShop(String msg, String code) {
        this.mMsg = msg;
        this.code = code;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getCode() {
        return code;
    }
}
