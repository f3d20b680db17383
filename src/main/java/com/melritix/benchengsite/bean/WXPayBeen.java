/*
 * Holds two strings, an order price and an order serial number, with plain accessors. The price is
 * not parsed, so any arithmetic on the amount needs a conversion first.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 微信下单返回.
 */
public class WXPayBeen implements Serializable {
    private String order_price;
    private String order_sn;

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
