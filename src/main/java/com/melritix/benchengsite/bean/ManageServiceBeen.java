/*
 * Carries one service entry as six String properties with plain accessors; no method derives one
 * value from another.
 */
package com.melritix.benchengsite.bean;

/**
 * 我发布的服务
 */
public class ManageServiceBeen {

    private String service_id;
    private String name;
    private String describe;
    /**
     * price is a String, so totals or comparisons need parsing; a value like "12.50" comes back
     * unchanged, decimals included, and null means it was never set.
     */
    private String price;
    private String img;
    private String create_time;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
