/*
 * Stand-in for Baidu LBS SDK com.baidu.location.Address: the address parts of a BDLocation
 * (public fields, as the SDK has them).
 */
package com.baidu.location;

/** 地址信息. */
public class Address {

    public final String province;
    public final String city;
    public final String district;

    Address(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;
    }
}
