/*
 * One entry in a typed information list. A single flat class gathers titles and descriptions,
 * personal data such as name, sex, birth and expect_work, location through navig_address, lat and
 * lng, and floor_space and place. All of these are strings with no checks. Serializable, so an
 * entry can be passed in a Bundle or Intent extra; every field must stay Serializable for that to
 * keep working.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 分类信息列表的一条
 */
public class InformationByTypeBean implements Serializable {

    /**
     * id and in_id are separate values, and nothing here relates them.
     */
    private String id;
    private String in_id;
    /**
     * type and sort are plain text, and this class does not interpret their values.
     */
    private String type;
    private String sort;
    private String uid;
    /**
     * verify, is_hav_shop and is_collect are flags held as strings, so compare them with equals
     * rather than ==.
     */
    private String verify;
    private String is_hav_shop;
    private String navig_address;
    /**
     * lat and lng are text; parse them to numbers before any map or distance use, e.g. "30.5"
     * becomes 30.5.
     */
    private String lat;
    private String lng;
    private String mobile;
    private String title;
    private String describe;
    private String is_collect;
    /**
     * Stored without any URL check.
     */
    private String direct_url;
    private String user_nicename;
    private String name;
    private String sex;
    private String expect_work;
    /**
     * small_img and picture are separate image fields, and neither is checked here.
     */
    private String small_img;
    private String picture;
    /**
     * weight, pay and time are kept as text and not parsed here.
     */
    private String weight;
    private String pay;
    private String time;
    /**
     * Raw text; no date parsing happens here.
     */
    private String birth;
    /**
     * Stored as given text with no parsing.
     */
    private String juli;
    private String floor_space;
    private String place;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getIs_hav_shop() {
        return is_hav_shop;
    }

    public void setIs_hav_shop(String is_hav_shop) {
        this.is_hav_shop = is_hav_shop;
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

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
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

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getExpect_work() {
        return expect_work;
    }

    public void setExpect_work(String expect_work) {
        this.expect_work = expect_work;
    }

    public String getSmall_img() {
        return small_img;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getFloor_space() {
        return floor_space;
    }

    public void setFloor_space(String floor_space) {
        this.floor_space = floor_space;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
