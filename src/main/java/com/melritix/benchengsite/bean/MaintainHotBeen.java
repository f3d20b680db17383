/*
 * Wraps a single String title with a getter and setter; it is null until set.
 */
package com.melritix.benchengsite.bean;

/**
 * 维修热门标题
 */
public class MaintainHotBeen {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
