/*
 * Holds a user's profile as eight String properties with plain getters and setters; no value is
 * parsed or checked, so each reads back as set and is null until set.
 */
package com.melritix.benchengsite.bean;

/**
 * 个人信息
 */
public class PersonalInformationBean {

    /** 手机号 */
    private String mobile;
    /** 昵称 */
    private String user_nicename;
    /** 头像 */
    private String headsmall;
    /** 性别: 1 男, 2 女 */
    private String sex;
    /** 行业类型的id, 逗号分隔 */
    private String work_type;
    /** 地区 */
    private String area;
    /** 地址 */
    private String address;
    /** 二维码图片 */
    private String qrcode;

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

    /**
     * sex is text, so compare it with "1" or "2" as Strings; any other value, including null,
     * matches neither.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * The ids come from splitting this one String on commas, e.g. "3,7" gives "3" and "7"; check
     * for null first, since calling split on null throws.
     */
    public String getWork_type() {
        return work_type;
    }

    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
