/*
 * Carries one local service record as twenty-two string fields. They cover the service, its store,
 * its location, contact numbers, the owner and several flags. Nothing is parsed: coordinates,
 * price and distance arrive as text and stay text, so numeric use needs an explicit conversion
 * that can fail on null, empty or malformed values. The class is Serializable, so a whole record
 * can be handed on at once. Any field added later must also be Serializable, as these Strings are.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 本地服务(列表与详情).
 */
public class ShopServerBean implements Serializable {
    private String name;
    private String price;
    private String posi_address;
    private String address;
    /**
     * Distance is stored as text, and this class does not fix its unit or format.
     */
    private String juli;
    private String storename;
    private String img;
    private String service_id;
    private String posi_city;
    /**
     * Latitude and longitude are separate strings. Parse both before building a coordinate, and
     * treat null or empty as "no position".
     */
    private String lat;
    private String lng;
    /**
     * Independent of the mobile field below. Either phone field may be null while the other is
     * set.
     */
    private String shop_mobile;
    private String uid;
    private String headsmall;
    private String range;
    private String termname;
    private String describe;
    /**
     * A collection flag kept as a string, so any check must compare text rather than test a
     * boolean.
     */
    private String is_collect;
    /**
     * The share link is passed through as given, with no check of its format.
     */
    private String share_url;
    private String mobile;
    private String user_nicename;
    /**
     * Like is_collect, this is a text flag that this class never parses.
     */
    private String is_hav_shop;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPosi_address() {
        return posi_address;
    }

    public void setPosi_address(String posi_address) {
        this.posi_address = posi_address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getPosi_city() {
        return posi_city;
    }

    public void setPosi_city(String posi_city) {
        this.posi_city = posi_city;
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

    public String getShop_mobile() {
        return shop_mobile;
    }

    public void setShop_mobile(String shop_mobile) {
        this.shop_mobile = shop_mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHeadsmall() {
        return headsmall;
    }

    public void setHeadsmall(String headsmall) {
        this.headsmall = headsmall;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getTermname() {
        return termname;
    }

    public void setTermname(String termname) {
        this.termname = termname;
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

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getIs_hav_shop() {
        return is_hav_shop;
    }

    public void setIs_hav_shop(String is_hav_shop) {
        this.is_hav_shop = is_hav_shop;
    }
}
