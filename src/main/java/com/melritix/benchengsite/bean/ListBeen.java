/*
 * Pairs a term_id with a display name, both Strings and null until set; the class is Serializable,
 * so instances can be written through Java serialization.
 */
package com.melritix.benchengsite.bean;

/**
 * 商品或服务的分类
 */
public class ListBeen implements java.io.Serializable {

    private String term_id;
    private String name;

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
}
