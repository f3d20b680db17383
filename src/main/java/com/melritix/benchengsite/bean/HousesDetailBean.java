/*
 * Details of one house: owner id, contact name and phone, description, floor space, pay, house
 * type, decoration state, property years and year built. It also holds sort, nation, szxq and
 * place, a collect flag and a picture. Every field is a String with no checks, so numeric values
 * arrive as text and must be parsed before any arithmetic. It is not Serializable.
 */
package com.melritix.benchengsite.bean;

/**
 * 房屋详情
 */
public class HousesDetailBean {

    private String uid;
    private String name;
    private String phone;
    private String sort;
    private String house_describe;
    /**
     * No unit is attached or checked here.
     */
    private String floor_space;
    private String pay;
    private String house_type;
    private String decoration_state;
    private String property_years;
    /**
     * Stays text; no date or year parsing happens here.
     */
    private String year_built;
    private String nation;
    private String szxq;
    private String place;
    /**
     * A flag held as a string, so compare it with equals rather than ==.
     */
    private String is_collect;
    /**
     * A single string with no splitting or URL check here.
     */
    private String picture;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getHouse_describe() {
        return house_describe;
    }

    public void setHouse_describe(String house_describe) {
        this.house_describe = house_describe;
    }

    public String getFloor_space() {
        return floor_space;
    }

    public void setFloor_space(String floor_space) {
        this.floor_space = floor_space;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getHouse_type() {
        return house_type;
    }

    public void setHouse_type(String house_type) {
        this.house_type = house_type;
    }

    public String getDecoration_state() {
        return decoration_state;
    }

    public void setDecoration_state(String decoration_state) {
        this.decoration_state = decoration_state;
    }

    public String getProperty_years() {
        return property_years;
    }

    public void setProperty_years(String property_years) {
        this.property_years = property_years;
    }

    public String getYear_built() {
        return year_built;
    }

    public void setYear_built(String year_built) {
        this.year_built = year_built;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getSzxq() {
        return szxq;
    }

    public void setSzxq(String szxq) {
        this.szxq = szxq;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
