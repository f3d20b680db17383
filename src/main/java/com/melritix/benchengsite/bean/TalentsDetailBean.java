/*
 * Carries one person's detail profile as twenty-four string fields. They cover identity, personal
 * data such as sex, birth, nation, height and weight, schooling and work details, contact
 * information, expected job and pay, and several flags. Every value stays text, including the
 * numeric-looking ones, so callers must convert height, weight or pay before comparing them. Any
 * field that was never set is null and must be handled. The accessors only read and write; there
 * is no validation and no derived state.
 */
package com.melritix.benchengsite.bean;

/**
 * 人才详情
 */
public class TalentsDetailBean {

    private String uid;
    private String name;
    /**
     * Kept as a string, and this class does not define which codes it may hold.
     */
    private String sex;
    private String type;
    private String major;
    /**
     * Stored exactly as given, with no date parsing or range check.
     */
    private String birth;
    private String nation;
    private String city;
    private String work_time;
    /**
     * is_seller, is_collect and is_hav_shop are text flags rather than booleans, so any test on
     * them must compare strings.
     */
    private String is_seller;
    /**
     * Phone and email are stored as received, with no formatting or validation.
     */
    private String phone;
    private String expect_work;
    private String pay;
    private String email;
    private String state;
    private String marriage;
    /**
     * Height and weight keep their raw text, and this class does not fix their units.
     */
    private String height;
    private String weight;
    private String school;
    private String place;
    private String describe;
    private String is_collect;
    private String photo;
    private String is_hav_shop;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getWork_time() {
        return work_time;
    }

    public void setWork_time(String work_time) {
        this.work_time = work_time;
    }

    public String getIs_seller() {
        return is_seller;
    }

    public void setIs_seller(String is_seller) {
        this.is_seller = is_seller;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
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

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getIs_hav_shop() {
        return is_hav_shop;
    }

    public void setIs_hav_shop(String is_hav_shop) {
        this.is_hav_shop = is_hav_shop;
    }
}
