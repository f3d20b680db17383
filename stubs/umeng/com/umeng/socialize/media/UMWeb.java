/*
 * Stand-in for Umeng Share SDK com.umeng.socialize.media.UMWeb: a web page to share (URL, title,
 * description, thumbnail).
 */
package com.umeng.socialize.media;

/** 分享的网页. */
public class UMWeb {

    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
