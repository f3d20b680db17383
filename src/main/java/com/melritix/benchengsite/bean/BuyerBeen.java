/*
 * One buyer order: order id and number, shop name and picture, description, price, time, service
 * and shop ids, and courier name and tracking number. Every value is a string stored exactly as
 * set. Price and time are not parsed here. It is not Serializable, so it cannot be passed as a
 * Serializable extra.
 */
package com.melritix.benchengsite.bean;

/**
 * 买家订单
 */
public class BuyerBeen {

    private String id;
    private String order_sn;
    private String shop_name;
    private String describe;
    /**
     * Price as text; any arithmetic needs parsing first.
     */
    private String price;
    private String shop_picture;
    /**
     * Raw text with no date format applied here.
     */
    private String time;
    private String service_id;
    private String shop_id;
    /**
     * Both express fields stay null until set, so readers must allow for null.
     */
    private String express_name;
    private String express_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShop_picture() {
        return shop_picture;
    }

    public void setShop_picture(String shop_picture) {
        this.shop_picture = shop_picture;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getExpress_num() {
        return express_num;
    }

    public void setExpress_num(String express_num) {
        this.express_num = express_num;
    }
}
