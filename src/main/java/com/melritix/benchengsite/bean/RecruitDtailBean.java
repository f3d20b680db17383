/*
 * Holds a detail record as twenty String properties with plain getters and setters; every value,
 * including pay, height, weight and birth, stays text, and no method reads another field. It does
 * not implement Serializable, so an instance cannot be written through Java serialization as is.
 */
package com.melritix.benchengsite.bean;

/**
 * 招聘详情(车辆详情也用它)
 */
public class RecruitDtailBean {

    private String id;
    private String uid;
    /**
     * type is a String, so branching on it compares text, and nothing here limits which values
     * appear.
     */
    private String type;
    private String title;
    private String expect_work;
    /**
     * pay is kept as given; whether it holds a number or a range is not fixed here, so parse it
     * with care.
     */
    private String pay;
    private String city;
    private String describe;
    private String name;
    private String phone;
    private String work_place;
    /**
     * is_collect is text, and an unset null matches no flag value.
     */
    private String is_collect;
    private String resume;
    private String state;
    /**
     * height and weight are text with no unit fixed here; parse each before comparing, e.g. "175"
     * with Integer.parseInt gives 175.
     */
    private String height;
    private String weight;
    /**
     * birth is raw text, so any age must be worked out by the caller.
     */
    private String birth;
    /**
     * location_position is a single String, unlike NewBean, which splits position into lat and
     * lng.
     */
    private String location_position;
    /**
     * picture is one String; if it lists several images, splitting them is left to the caller.
     */
    private String picture;
    private String user_nicename;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWork_place() {
        return work_place;
    }

    public void setWork_place(String work_place) {
        this.work_place = work_place;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getLocation_position() {
        return location_position;
    }

    public void setLocation_position(String location_position) {
        this.location_position = location_position;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }
}
