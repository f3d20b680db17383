/*
 * Wraps a goods detail result as a list of Goods plus a share URL string. Because the goods come
 * as a list, a caller that wants a single item must check for null or an empty list before calling
 * get(0), which would otherwise throw. Goods is a static nested class, so unlike ShopSortBean.Sort
 * it can be created and serialized without any outer SortGoodsContent instance.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情: shop 里是商品(取第一个), share_url 分享链接.
 */
public class SortGoodsContent implements Serializable {
    /**
     * getShop returns this stored list itself, not a copy, so changes made through the returned
     * list affect this object.
     */
    private List<Goods> shop;
    /**
     * Stored as given, with no check that it is a well-formed URL.
     */
    private String share_url;

    public List<Goods> getShop() {
        return shop;
    }

    public void setShop(List<Goods> shop) {
        this.shop = shop;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * 商品
     */
    public static class Goods implements Serializable {
        private String img;
        /**
         * Color and size are single strings and are not split into separate options here.
         */
        private String goods_color;
        private String goods_size;
        private String goods_name;
        /**
         * These are the same four independent, unparsed price fields as in SortGoodsBean. Convert
         * each one before doing arithmetic.
         */
        private String deliver_price;
        private String shop_price;
        private String online_price;
        private String errands_price;
        /**
         * A collection flag held as text, so compare it as a string.
         */
        private String is_collect;
        private String goods_describe;
        private String goods_id;
        /**
         * mobile and shop_mobile are two separate numbers. Neither falls back to the other when it
         * is null.
         */
        private String mobile;
        private String shop_mobile;
        private String user_nicename;
        /**
         * The owner's user id as a string. No link to the other fields is enforced.
         */
        private String uid;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getGoods_color() {
            return goods_color;
        }

        public void setGoods_color(String goods_color) {
            this.goods_color = goods_color;
        }

        public String getGoods_size() {
            return goods_size;
        }

        public void setGoods_size(String goods_size) {
            this.goods_size = goods_size;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getDeliver_price() {
            return deliver_price;
        }

        public void setDeliver_price(String deliver_price) {
            this.deliver_price = deliver_price;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        public String getOnline_price() {
            return online_price;
        }

        public void setOnline_price(String online_price) {
            this.online_price = online_price;
        }

        public String getErrands_price() {
            return errands_price;
        }

        public void setErrands_price(String errands_price) {
            this.errands_price = errands_price;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

        public String getGoods_describe() {
            return goods_describe;
        }

        public void setGoods_describe(String goods_describe) {
            this.goods_describe = goods_describe;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getShop_mobile() {
            return shop_mobile;
        }

        public void setShop_mobile(String shop_mobile) {
            this.shop_mobile = shop_mobile;
        }

        public String getUser_nicename() {
            return user_nicename;
        }

        public void setUser_nicename(String user_nicename) {
            this.user_nicename = user_nicename;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
