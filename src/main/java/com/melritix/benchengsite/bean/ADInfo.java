/*
 * Holds one carousel image URL; being Serializable, it can travel as a Bundle or Intent extra.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;

/**
 * 轮播图的一张图片.
 */
public class ADInfo implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
