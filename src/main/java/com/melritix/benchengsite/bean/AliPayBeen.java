/*
 * Carries the appID and order number returned when an Alipay order is placed. These match the
 * appId and orderSn arguments of AliPayUtil.buildOrderParamMap.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 支付宝下单返回.
 */
public class AliPayBeen implements Serializable {
    private String appID;
    private String order_sn;

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
