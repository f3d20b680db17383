/*
 * Holds the display data of one answer as five strings: an image, a small avatar, a nickname, a
 * time and the text content. No field is validated or parsed, so time keeps its raw text form and
 * any field may be null.
 */
package com.melritix.benchengsite.bean;

/**
 * 一条回答的详情
 */
public class SingleQuestionContentBean {

    private String img;
    private String headsmall;
    private String nickname;
    private String time;
    private String content;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHeadsmall() {
        return headsmall;
    }

    public void setHeadsmall(String headsmall) {
        this.headsmall = headsmall;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
