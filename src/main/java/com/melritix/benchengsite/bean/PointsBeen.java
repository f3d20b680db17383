/*
 * Serializable record tying a point_id to two user ids, uid and shop_uid, with a points value and
 * the user_nicename and headsmall strings. All fields are Strings and stay null until set.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

public class PointsBeen implements Serializable{
    private String point_id;
    private String uid;
    /**
     * shop_uid holds a second user id alongside uid, so one record can refer to two different
     * users.
     */
    private String shop_uid;
    /**
     * points is stored as text, so summing or comparing balances requires parsing and handling
     * null.
     */
    private String points;
    private String user_nicename;
    private String headsmall;

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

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

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public String getHeadsmall() {
        return headsmall;
    }

    public void setHeadsmall(String headsmall) {
        this.headsmall = headsmall;
    }
}
