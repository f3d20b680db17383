/*
 * Holds a shop's details as ten String properties with getters and setters, and implements
 * Serializable so a whole instance can be passed through Java serialization. No field is
 * transient, so all ten are included when it is serialized, and no method checks or changes a
 * value.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 店铺信息(getMyShop).
 */
public class ManageShopInforBeen implements Serializable {
    private String shop_id;
    private String uid;
    private String storename;
    private String excerpt;
    private String img;
    private String address;
    private String shop_mobile;
    /**
     * term_id and term_name are stored separately; setting one never updates the other, so callers
     * must keep the pair consistent.
     */
    private String term_id;
    private String term_name;
    /**
     * A flag held as text: compare it as a String, and expect null when the value was never set.
     */
    private String is_shop_service;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShop_mobile() {
        return shop_mobile;
    }

    public void setShop_mobile(String shop_mobile) {
        this.shop_mobile = shop_mobile;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getTerm_name() {
        return term_name;
    }

    public void setTerm_name(String term_name) {
        this.term_name = term_name;
    }

    public String getIs_shop_service() {
        return is_shop_service;
    }

    public void setIs_shop_service(String is_shop_service) {
        this.is_shop_service = is_shop_service;
    }
}
