/*
 * Holds one row of a points list as plain String properties with getters and setters; it has no
 * logic, so every value reads back exactly as it was set and is null until set.
 */
package com.melritix.benchengsite.bean;

/**
 * 积分列表的一行: 我在各店铺的积分, 或我店铺的客户积分
 */
public class IntegralListBeen {

    private String uid;
    private String shop_uid;
    private String mobile;
    private String nikename;
    private String headsmall;
    /**
     * Points are kept as text, not a number, so callers that sum or compare them must parse the
     * value first, and an unset value is null.
     */
    private String points;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShop_uid() {
        return shop_uid;
    }

    public void setShop_uid(String shop_uid) {
        this.shop_uid = shop_uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public String getHeadsmall() {
        return headsmall;
    }

    public void setHeadsmall(String headsmall) {
        this.headsmall = headsmall;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
