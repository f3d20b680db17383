/*
 * An immutable pair of city and area names, carried when the information page switches city;
 * either may be null.
 */
package com.melritix.benchengsite.bean;

/**
 * 资讯页切换城市的事件
 */
public class InformationEvent {

    private String city;
    private String area;

    public InformationEvent(String city, String area) {
        this.city = city;
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }
}
