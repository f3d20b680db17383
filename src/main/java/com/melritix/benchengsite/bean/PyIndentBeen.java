/*
 * Holds three String properties returned for an order and implements Serializable, so an instance
 * can be written whole through Java serialization.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 下单返回的订单.
 */
public class PyIndentBeen implements Serializable {
    private String order_sn;
    private String appID;
    /**
     * order_price is text; parse it before doing arithmetic, and expect null if it was never set.
     */
    private String order_price;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }
}
