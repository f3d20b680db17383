/*
 * Models one cart line as eleven String properties plus two boolean flags, select and show, with
 * plain accessors. The class is Serializable and no field is transient, so the flags travel with
 * the data when an instance is serialized. Both flags start false and stay false until setSelect
 * or setShow changes them.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 购物车里的一条: 商品或服务, 数量, 选中与编辑状态.
 */
public class MyCartBean implements Serializable {
    private String id;
    private String uid;
    private String shop_id;
    /**
     * goods_id and service_id are both present; nothing here stops both, or neither, from being
     * set.
     */
    private String goods_id;
    private String service_id;
    private String goods_name;
    private String img;
    /**
     * price and number are Strings, so a line total must parse both, e.g. "2.50" and "3" give
     * 7.50; an unset value is null.
     */
    private String price;
    private String number;
    private String goods_color;
    private String goods_size;
    /**
     * select and show have no link to each other or to number; changing one leaves the rest as
     * they were.
     */
    private boolean select;
    private boolean show;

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

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getGoods_color() {
        return goods_color;
    }

    public void setGoods_color(String goods_color) {
        this.goods_color = goods_color;
    }

    public String getGoods_size() {
        return goods_size;
    }

    public void setGoods_size(String goods_size) {
        this.goods_size = goods_size;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
