/*
 * Describes one category of a shop by its term id, its name and the id of the shop it belongs to,
 * plus a checked flag. It is Serializable, so a whole instance can go through Java serialization.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 店铺的分类(不是购物车).
 */
public class ShopCartBeen implements Serializable {
    private String term_id;
    private String name;
    private String shop_id;
    /**
     * Starts as false, and setChecked is the only method that changes it.
     */
    private boolean checked;

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
