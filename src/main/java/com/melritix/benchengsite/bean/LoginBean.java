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
}
