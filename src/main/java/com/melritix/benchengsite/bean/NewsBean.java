/*
 * Holds one entry as eleven String properties with plain getters and setters; unlike NewBean it
 * does not implement Serializable, so it cannot be written through Java serialization as is.
 */
package com.melritix.benchengsite.bean;

/**
 * 便民信息的一条
 */
public class NewsBean {

    private String news_id;
    private String uid;  // 发布人
    private String newtitle;  // 标题
    private String newcontent;  // 内容
    /**
     * imgs is one String; if it holds several image references, splitting them is left to the
     * caller.
     */
    private String imgs;  // 图片
    /**
     * A millisecond value is Long.parseLong(time) * 1000, e.g. "120" gives 120000; parseLong
     * throws on null or non-numeric text.
     */
    private String time;  // 发布时间(秒)
    /**
     * Named user_nicename, matching LoginBean rather than NewBean's user_nickname.
     */
    private String user_nicename;
    private String mobile;
    /**
     * Both flags are text, and "1".equals(...) is false for null, so an unset flag reads the same
     * as 0.
     */
    private String is_hav_shop;  // 0 没有店铺, 1 有
    private String is_collect;  // 0 未收藏, 1 已收藏
    private String direct_url;  // 详情网页

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNewtitle() {
        return newtitle;
    }

    public void setNewtitle(String newtitle) {
        this.newtitle = newtitle;
    }

    public String getNewcontent() {
        return newcontent;
    }

    public void setNewcontent(String newcontent) {
        this.newcontent = newcontent;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIs_hav_shop() {
        return is_hav_shop;
    }

    public void setIs_hav_shop(String is_hav_shop) {
        this.is_hav_shop = is_hav_shop;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getDirect_url() {
        return direct_url;
    }

    public void setDirect_url(String direct_url) {
        this.direct_url = direct_url;
    }
}
