/*
 * Holds the province, city and area chosen for a search as three independent strings. Each getter
 * returns what its setter last stored, or null if it was never set.
 */
package com.melritix.benchengsite.bean;

/**
 * 搜索页选择的地区
 */
public class SearchEvent {

    private String province;
    private String city;
    private String area;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
