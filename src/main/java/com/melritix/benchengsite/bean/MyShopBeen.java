/*
 * Serializable record of one shop goods entry, filled only through setters; every field stays
 * null, or 0 for type, until it is set. All prices, the stock count and the ids are held as
 * Strings, so any arithmetic or comparison must parse them first and allow for null or non-numeric
 * text. Serialization works because every field is a String or an int.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

public class MyShopBeen implements Serializable {
    private String goods_id;
    private String term_id;
    private String goods_name;
    /**
     * store_count is text, not a number, so parse it before comparing stock against zero.
     */
    private String store_count;
    /**
     * Each price is a separate String, so shop, deliver, online and errands prices can differ and
     * none is derived from another.
     */
    private String shop_price;
    private String deliver_price;
    private String online_price;
    private String errands_price;
    /**
     * img and small_img are independent strings; setting one never fills the other.
     */
    private String img;
    private String small_img;
    private String uid;
    private String goods_qrcode;
    private String shop_id;
    /**
     * The service_goods_* fields form a second id, name and price set, kept apart from goods_id,
     * goods_name and shop_price.
     */
    private String service_goods_id;
    private String service_goods_name;
    private String service_goods_price;
    /**
     * type is the only primitive field, so an unset bean reports 0 rather than null.
     */
    private int type;
    /**
     * area is plain text, stored and returned as given with no parsing.
     */
    private String area;

    public String getService_goods_price() {
        return service_goods_price;
    }

    public String getSmall_img() {
        return small_img;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }

    public void setService_goods_price(String service_goods_price) {
        this.service_goods_price = service_goods_price;
    }

    public String getService_goods_name() {
        return service_goods_name;
    }

    public void setService_goods_name(String service_goods_name) {
        this.service_goods_name = service_goods_name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getService_goods_id() {
        return service_goods_id;
    }

    public void setService_goods_id(String service_goods_id) {
        this.service_goods_id = service_goods_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getStore_count() {
        return store_count;
    }

    public void setStore_count(String store_count) {
        this.store_count = store_count;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getDeliver_price() {
        return deliver_price;
    }

    public void setDeliver_price(String deliver_price) {
        this.deliver_price = deliver_price;
    }

    public String getOnline_price() {
        return online_price;
    }

    public void setOnline_price(String online_price) {
        this.online_price = online_price;
    }

    public String getErrands_price() {
        return errands_price;
    }

    public void setErrands_price(String errands_price) {
        this.errands_price = errands_price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGoods_qrcode() {
        return goods_qrcode;
    }

    public void setGoods_qrcode(String goods_qrcode) {
        this.goods_qrcode = goods_qrcode;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
