/*
 * One comment: the author's small head image, nickname and area, plus the creation time and the
 * text. create_time stays raw text, and no formatting happens here. Serializable, so a comment can
 * be put in a Bundle or Intent extra.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 评论.
 */
public class CommentListBean implements Serializable {
    private String headsmall;
    private String user_nicename;
    private String user_area;
    private String create_time;
    private String content;

    public String getHeadsmall() {
        return headsmall;
    }

    public void setHeadsmall(String headsmall) {
        this.headsmall = headsmall;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getUser_area() {
        return user_area;
    }

    public void setUser_area(String user_area) {
        this.user_area = user_area;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
