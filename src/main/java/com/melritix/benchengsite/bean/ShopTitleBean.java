/*
 * Pairs a title string with an edit flag that starts as false. There are only plain accessors, and
 * the class is Serializable.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 商城分类标签.
 */
public class ShopTitleBean implements Serializable {
    private String title;
    private boolean edit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
