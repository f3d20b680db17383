/*
 * Holds one saved item as seventeen String properties with plain getters and setters. The type
 * value is text, so code that branches on it compares Strings, and any field never set stays null.
 * No method reads another field, so nothing keeps type and the filled fields in agreement.
 */
package com.melritix.benchengsite.bean;

/**
 * 我的收藏: type 1 商品, 2 信息, 3 服务, 4 店铺, 5 视频, 6 便民
 */
public class MyCollectBean {

    private String id;
    private String uid;
    /**
     * type holds text such as "1" rather than an int, so a switch on it must use String cases.
     */
    private String type;
    /**
     * object_id is a single String for every type, so its meaning depends on type; nothing here
     * checks that pairing.
     */
    private String object_id;
    private String pub_uid;
    private String in_id;
    private String sort;
    private String mobile;
    private String title;
    private String description;
    private String content;
    private String name;
    private String direct_url;
    private String user_nicename;
    /**
     * is_collect is text; an unset null compares unequal to any flag value, e.g.
     * "1".equals(getIs_collect()) is false.
     */
    private String is_collect;
    private String is_hav_shop;
    /**
     * The property name follows the accessors getShoP_uid and setShoP_uid exactly, capital P
     * included, so any code that maps by property name must use shoP_uid.
     */
    private String shoP_uid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public String getPub_uid() {
        return pub_uid;
    }

    public void setPub_uid(String pub_uid) {
        this.pub_uid = pub_uid;
    }

    public String getIn_id() {
        return in_id;
    }

    public void setIn_id(String in_id) {
        this.in_id = in_id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDirect_url() {
        return direct_url;
    }

    public void setDirect_url(String direct_url) {
        this.direct_url = direct_url;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_hav_shop() {
        return is_hav_shop;
    }

    public void setIs_hav_shop(String is_hav_shop) {
        this.is_hav_shop = is_hav_shop;
    }

    public String getShoP_uid() {
        return shoP_uid;
    }

    public void setShoP_uid(String shoP_uid) {
        this.shoP_uid = shoP_uid;
    }
}
