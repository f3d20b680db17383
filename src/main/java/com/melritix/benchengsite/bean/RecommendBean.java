/*
 * Wraps a list of SortGoodsBean under goods; the list is null until setGoods runs, and the class
 * is not Serializable.
 */
package com.melritix.benchengsite.bean;

import java.util.List;

public class RecommendBean {

    private List<SortGoodsBean> goods;

    public List<SortGoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<SortGoodsBean> goods) {
        this.goods = goods;
    }
}
