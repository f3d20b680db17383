/*
 * Models one seller-side order as ten string fields: an id and serial number, a shop name, a
 * description, a price, a shop picture, a time, a phone number, a user nickname and a shop_agree
 * value. Every value stays an unparsed string, including the price, so any arithmetic or
 * comparison must convert it first. The accessors only read and write fields and do no validation.
 */
package com.melritix.benchengsite.bean;

/**
 * 卖家订单
 */
public class SellerBeen {

    private String id;
    private String order_sn;
    private String shop_name;
    private String descrite;
    private String price;
    private String shop_picture;
    private String time;
    private String phone;
    private String user_nicename;
    /**
     * Kept as a String rather than a boolean, so tests against it must compare text. This class
     * does not check which values it may hold.
     */
    private String shop_agree;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getDescrite() {
        return descrite;
    }

    public void setDescrite(String descrite) {
        this.descrite = descrite;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShop_picture() {
        return shop_picture;
    }

    public void setShop_picture(String shop_picture) {
        this.shop_picture = shop_picture;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getShop_agree() {
        return shop_agree;
    }

    public void setShop_agree(String shop_agree) {
        this.shop_agree = shop_agree;
    }
}
