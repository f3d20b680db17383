/*
 * One search result. It holds fields for goods, shops and services together in one flat class.
 * Nothing here checks which fields are set, so readers must allow null on any of them.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 搜索结果: 商品、店铺或服务.
 */
public class GoodsSearchBean implements Serializable {
    private String id;
    /**
     * Kept apart from id; nothing here links the two.
     */
    private String goods_id;
    private String uid;
    private String goods_name;
    /**
     * Price as text, not as a number.
     */
    private String shop_price;
    private String storename;
    private String address;
    private String excerpt;
    private String describe;
    private String name;
    /**
     * A plain string with no URL check.
     */
    private String img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
