/*
 * One friend: id, nickname, small head image, mobile number, remark, sex and area, all as strings.
 * It also holds sortLetters, which nothing here derives; it is set on its own through
 * setSortLetters. The class is not Serializable.
 */
package com.melritix.benchengsite.bean;

/**
 * 好友(通讯录)
 */
public class ContactsBean {

    private String id;
    private String user_nicename;
    private String headsmall;
    private String mobile;
    private String remark;
    private String sex;
    private String user_area;
    /**
     * Independent of the other fields; changing the nickname does not update it.
     */
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUser_area() {
        return user_area;
    }

    public void setUser_area(String user_area) {
        this.user_area = user_area;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
