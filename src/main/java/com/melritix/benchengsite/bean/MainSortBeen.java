/*
 * Serializable holder for two lists of ListBeen, terms and list, each null until its setter runs;
 * serializing it also requires ListBeen to be serializable.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;
import java.util.List;

public class MainSortBeen implements Serializable{
    private List<ListBeen> terms;
    private List<ListBeen> list;

    public List<ListBeen> getTerms() {
        return terms;
    }

    public void setTerms(List<ListBeen> terms) {
        this.terms = terms;
    }

    public List<ListBeen> getList() {
        return list;
    }

    public void setList(List<ListBeen> list) {
        this.list = list;
    }
}
