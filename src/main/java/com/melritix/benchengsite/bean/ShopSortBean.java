/*
 * Groups two lists of Sort categories, terms and list. Each is set by its setter and returned as
 * the same reference, so a caller that changes a returned list changes the bean's list. Sort is an
 * inner (non-static) class, so every Sort holds a hidden reference to an enclosing ShopSortBean.
 * Creating one directly needs an outer instance, and serializing a Sort also serializes that outer
 * bean.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商城分类: terms 商品分类, list 服务分类.
 */
public class ShopSortBean implements Serializable {
    private List<Sort> terms;
    private List<Sort> list;

    public List<Sort> getTerms() {
        return terms;
    }

    public void setTerms(List<Sort> terms) {
        this.terms = terms;
    }

    public List<Sort> getList() {
        return list;
    }

    public void setList(List<Sort> list) {
        this.list = list;
    }

    /**
     * 一个分类
     */
    public class Sort implements Serializable {
        private String term_id;
        private String name;
        private String image;
        private String type;
        /**
         * Defaults to false, and setSelected is the only method that writes it.
         */
        private boolean selected;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
