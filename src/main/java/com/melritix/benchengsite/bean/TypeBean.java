/*
 * Describes one category entry by a term id, a name and an image. Each is a string returned as
 * stored and is null until its setter is called.
 */
package com.melritix.benchengsite.bean;

/**
 * 收藏的分类
 */
public class TypeBean {

    private String term_id;
    private String name;
    private String image;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
