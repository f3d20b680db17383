/*
 * Message object whose three constructors each fill a different subset of fields: a bitmap, a
 * code, or a position with its is_collect value. Fields that a constructor does not set stay null,
 * or 0 for position, so a reader must know which constructor produced the event.
 */
package com.melritix.benchengsite.bean;

import android.graphics.Bitmap;

public class FirstEvent {
    private String mMsg;
    private int position;
    private String is_collect;
    private Bitmap bitMap;
    private String code;

    public FirstEvent(String msg, Bitmap bitMap) {
        this.mMsg = msg;
        this.bitMap = bitMap;
    }

    public FirstEvent(String msg, String code) {
        this.mMsg = msg;
        this.code = code;
    }

    public FirstEvent(String msg, int position, String is_collect) {
        this.position = position;
        this.is_collect = is_collect;
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * Returns null unless the event was built with the bitmap constructor.
     */
    public Bitmap getBit() {
        return bitMap;
    }

    public String getCode() {
        return code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }
}
