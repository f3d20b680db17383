/*
 * Carries the user details returned by login as seven String properties with plain getters and
 * setters; nothing is parsed or checked, so each value reads back as set and is null until set.
 */
package com.melritix.benchengsite.bean;

/**
 * 登录返回的用户信息
 */
public class LoginBean {

    /** 用户id */
    private String id;
    /** 手机号 */
    private String mobile;
    /** 昵称 */
    private String user_nicename;
    /** 头像 */
    private String headsmall;
    /** 行业类型 */
    private String work_type;
    /** 是否已设置支付密码: 1 是 */
    private String is_set_pwd;
    /** 是否有店铺: 1 是 */
    private String is_hav_shop;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getWork_type() {
        return work_type;
    }

    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }

    /**
     * The flag is a String, so a check for 1 must compare text, e.g. "1".equals(getIs_set_pwd());
     * with that form, a null from an unset field reads as not set.
     */
    public String getIs_set_pwd() {
        return is_set_pwd;
    }

    public void setIs_set_pwd(String is_set_pwd) {
        this.is_set_pwd = is_set_pwd;
    }

    /**
     * Same String flag form as is_set_pwd; with the equals check shown above, a null value counts
     * as no shop.
     */
    public String getIs_hav_shop() {
        return is_hav_shop;
    }

    public void setIs_hav_shop(String is_hav_shop) {
        this.is_hav_shop = is_hav_shop;
    }
}
