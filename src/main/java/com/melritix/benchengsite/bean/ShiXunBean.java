/*
 * Holds one item as three strings, an image, a title and a source. Each is stored unchanged by its
 * setter and is null until set.
 */
package com.melritix.benchengsite.bean;

/**
 * 视讯
 */
public class ShiXunBean {

    private String photo;
    private String title;
    private String source;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
