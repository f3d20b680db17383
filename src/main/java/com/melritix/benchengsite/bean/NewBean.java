/*
 * Holds one listing as sixteen String properties with plain accessors and implements Serializable;
 * since none of the sixteen is transient, all of them are written when an instance goes through
 * Java serialization. Several values are numbers or flags kept as text, so callers parse or
 * compare them as Strings.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 最新发布的一条信息 (人才、招聘、房屋、车辆和其它栏目)
 */
public class NewBean implements Serializable {

    private String id;
    private String in_id;  // 栏目: 1 人才, 2 招聘, 3 房屋, 4 车辆
    private String uid;  // 发布人
    private String sort;  // 类别名, 如 二手车
    private String title;
    private String describe;
    private String small_img;  // 图片
    /**
     * Because the value is in seconds, a millisecond timestamp is Long.parseLong(time) * 1000,
     * e.g. "60" gives 60000; parseLong throws on null or non-numeric text.
     */
    private String time;  // 发布时间(秒)
    /**
     * Named user_nickname here, while NewsBean and others in this package use user_nicename; the
     * accessor names differ too, so the two are distinct properties.
     */
    private String user_nickname;
    private String mobile;
    private String is_hav_shop;  // 0 没有店铺, 1 有
    private String is_collect;  // 0 未收藏, 1 已收藏
    private String direct_url;  // 详情网页
    private String navig_address;
    /**
     * lat and lng are text, so callers need Double.parseDouble before using them as coordinates,
     * and either may be null when not set.
     */
    private String lat;
    private String lng;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIn_id() {
        return in_id;
    }

    public void setIn_id(String in_id) {
        this.in_id = in_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getSmall_img() {
        return small_img;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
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

    public String getNavig_address() {
        return navig_address;
    }

    public void setNavig_address(String navig_address) {
        this.navig_address = navig_address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
