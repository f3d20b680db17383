/*
 * Describes one video list item by eleven strings. These are an id, a title, text content, a cover
 * image, a video file route, a duration, an upload time, the uploader's avatar and nickname, a
 * mobile number and a shop id. Nothing is parsed, so the duration and upload time keep their raw
 * text. The class is Serializable, so an item can be handed on whole.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 视讯列表的一条
 */
public class VideoListBean implements Serializable {

    private String id;
    private String title;
    private String content;
    private String img;  // 封面
    private String video_route;  // 视频文件
    /**
     * The duration is kept as the given text, with no unit conversion.
     */
    private String video_time;  // 时长
    /**
     * Multiply by 1000 before comparing with millisecond values such as System.currentTimeMillis,
     * so 1600000000 becomes 1600000000000.
     */
    private String create_time;  // 上传时间(秒)
    private String headsmall;  // 上传人头像
    private String nickname;  // 上传人
    private String mobile;
    /**
     * Held as text, so a check for the official value must use equals("1"), not an int comparison.
     */
    private String shop_id;  // 1 官方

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

    public String getVideo_route() {
        return video_route;
    }

    public void setVideo_route(String video_route) {
        this.video_route = video_route;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }
}
