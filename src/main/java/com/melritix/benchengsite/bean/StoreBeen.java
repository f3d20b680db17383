/*
 * Holds three status values, verify, have_shop and is_shop_service, each as a String that is null
 * until set, so callers compare text rather than booleans. Unlike most of the other beans here it
 * is not Serializable.
 */
package com.melritix.benchengsite.bean;

public class StoreBeen {

    private String verify;
    private String have_shop;
    private String is_shop_service;

    public String getIs_shop_service() {
        return is_shop_service;
    }

    public void setIs_shop_service(String is_shop_service) {
        this.is_shop_service = is_shop_service;
    }

    public String getHave_shop() {
        return have_shop;
    }

    public void setHave_shop(String have_shop) {
        this.have_shop = have_shop;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
