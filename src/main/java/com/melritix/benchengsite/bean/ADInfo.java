package com.melritix.benchengsite.bean;

/**
 * 轮播图的一张图片
 */
public class ADInfo {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
