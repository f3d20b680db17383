/*
 * Groups seventeen properties for one item with plain accessors: most are Strings, while
 * info_return_type and position are ints. No method reads another field, so the object only holds
 * what setters put in and getters hand back.
 */
package com.melritix.benchengsite.bean;

/**
 * 资讯首页轮播图
 */
public class LunBoBean {

    private String return_type;
    /**
     * Unlike the String return_type above, this one is an int, so it defaults to 0 rather than
     * null when never set and cannot tell an absent value from an explicit 0.
     */
    private int info_return_type;
    private String uid;
    private String in_id;
    private String info_id;
    private String type;
    private String is_collect;
    private String nikename;
    /**
     * position is an int with default 0; nothing here ties it to a list index or keeps it in
     * range.
     */
    private int position;
    /**
     * Named is_have_shop here, while other beans in this package use is_hav_shop; property names
     * follow the accessor names, so the two are distinct properties when mapped by name.
     */
    private String is_have_shop;
    private String mobile;
    private String title;
    private String describe;
    private String direct_url;
    /**
     * goods_id and service_id sit side by side; nothing here enforces that only one is filled, so
     * a reader must check each for null.
     */
    private String goods_id;
    private String service_id;
    private String photo;

    public String getReturn_type() {
        return return_type;
    }

    public void setReturn_type(String return_type) {
        this.return_type = return_type;
    }

    public int getInfo_return_type() {
        return info_return_type;
    }

    public void setInfo_return_type(int info_return_type) {
        this.info_return_type = info_return_type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIn_id() {
        return in_id;
    }

    public void setIn_id(String in_id) {
        this.in_id = in_id;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getNikename() {
        return nikename;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIs_have_shop() {
        return is_have_shop;
    }

    public void setIs_have_shop(String is_have_shop) {
        this.is_have_shop = is_have_shop;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getDirect_url() {
        return direct_url;
    }

    public void setDirect_url(String direct_url) {
        this.direct_url = direct_url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
