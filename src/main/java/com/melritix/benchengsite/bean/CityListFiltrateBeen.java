/*
 * Groups cities under one initial. The list is stored by reference, so later edits to it show
 * through getCity.
 */
package com.melritix.benchengsite.bean;

import java.util.List;

/**
 * 按首字母分组的城市
 */
public class CityListFiltrateBeen {

    private String initial;
    private List<City> city;

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public List<City> getCity() {
        return city;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }
}
