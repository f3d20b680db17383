/*
 * Stand-in for Baidu LBS SDK com.baidu.location.BDLocation: one position with its address, as
 * LocationClient reports it from the setting (see LocationClient).
 */
package com.baidu.location;

/** 定位结果. */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(double latitude, double longitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 地址; 未要求地址时各项为null. */
    public Address getAddress() {
        return address;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }
}
