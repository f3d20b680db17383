/*
 * Name and pinyin of one city. The two-argument constructor fills both fields, while the empty
 * constructor leaves them null for filling by setters.
 */
package com.melritix.benchengsite.bean;

/**
 * 城市: 名称和拼音
 */
public class City {

    private String name;
    private String pinyin;

    public City() {
    }

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
