/*
 * Plain holder for a found user's id, nickname, small head image and mobile number, all kept as
 * strings without checks. It is not Serializable, so as it stands it cannot be passed as a
 * Serializable extra.
 */
package com.melritix.benchengsite.bean;

/**
 * 查找到的用户
 */
public class AddFriendsBean {

    private String id;
    private String user_nicename;
    private String headsmall;
    private String mobile;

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
}
