/*
 * Represents one goods entry as strings: an id, a name, two image fields, an area, four separate
 * price fields and a uid. The four prices are independent values, and this class does not link
 * them. None of them is parsed, so sorting or summing by price needs a conversion first. The class
 * is Serializable, so a whole entry can be stored or passed on as one object.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 商品(首页与分类列表).
 */
public class SortGoodsBean implements Serializable {
    private String goods_id;
    private String goods_name;
    /**
     * small_img and img are separate fields, and either can be set without the other.
     */
    private String small_img;
    private String img;
    private String area;
    /**
     * shop_price, deliver_price, online_price and errands_price each hold their own value. Setting
     * one never changes another.
     */
    private String shop_price;
    private String deliver_price;
    private String online_price;
    private String errands_price;
    private String uid;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSmall_img() {
        return small_img;
    }

    public void setSmall_img(String small_img) {
        this.small_img = small_img;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
