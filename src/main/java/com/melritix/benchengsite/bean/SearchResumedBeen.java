/*
 * Holds one resume row as plain strings: an id, a name, two image fields, the expected work, the
 * pay and a time value. Every field starts as null and is filled only through its setter. Nothing
 * is parsed or checked, so pay and time keep the text form they arrived in.
 */
package com.melritix.benchengsite.bean;

/**
 * 简历: 收到的或投递出的
 */
public class SearchResumedBeen {

    private String id;
    private String name;
    private String photo;
    private String headsmall;
    /**
     * The accessor names follow the underscore field names (getExpect_work, setExpect_work), so
     * renaming a field means renaming its accessor pair too.
     */
    private String expect_work;
    private String pay;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getHeadsmall() {
        return headsmall;
    }

    public void setHeadsmall(String headsmall) {
        this.headsmall = headsmall;
    }

    public String getExpect_work() {
        return expect_work;
    }

    public void setExpect_work(String expect_work) {
        this.expect_work = expect_work;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
