/*
 * Stores six String properties for one entry, including an image reference and a video_time, each
 * exposed through a plain getter and setter.
 */
package com.melritix.benchengsite.bean;

/**
 * 我发布的视讯
 */
public class ManageSXBeen {

    private String id;
    private String title;
    private String content;
    private String img;
    /**
     * video_time and create_time are both kept as raw text; no unit, format or relation between
     * them is enforced here.
     */
    private String video_time;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
