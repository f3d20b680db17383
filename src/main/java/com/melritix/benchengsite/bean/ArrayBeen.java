/*
 * One order line for a submission: shop, goods and service ids, the chosen color and size, a
 * quantity, and loca. Every field is a String with no checks. Serializable lets a list of these be
 * put in a Bundle.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 下单时的一条订单(submitOrderJson 的 son).
 */
public class ArrayBeen implements Serializable {
    private String shop_id;
    private String goods_id;
    private String service_id;
    private String goods_color;
    private String goods_size;
    /**
     * Quantity as text, e.g. "2"; nothing here parses it or checks that it is positive.
     */
    private String num;
    private String loca;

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLoca() {
        return loca;
    }

    public void setLoca(String loca) {
        this.loca = loca;
    }
}
