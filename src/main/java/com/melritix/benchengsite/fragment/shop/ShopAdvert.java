/*
 * Holds one shop advertisement record as plain mutable fields, each with a getter and setter: ids,
 * title, creation time, mobile number, shop id, ad type, link and logo address. Nothing is
 * validated; the strings stay null and adType stays 0 until set.
 */
package com.melritix.benchengsite.fragment.shop;

public class ShopAdvert {
    private String id;
    private String uid;
    private String title;
    /**
     * The creation time is kept as an unparsed string.
     */
    private String createTime;
    private String userMobile;
    private String shopId;
    /**
     * The only numeric field; it defaults to 0 when never set.
     */
    private int adType;
    private String url;
    private String logoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
