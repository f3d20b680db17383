/*
 * Pairs a type id and name with a boolean select flag that starts false; the flag is plain state
 * with no link to the id or name, so toggling it through setSelect changes nothing else.
 */
package com.melritix.benchengsite.bean;

/**
 * 行业的类型
 */
public class ProfessionalBean {

    /** 类型id */
    private String work_id;
    /** 类型名称 */
    private String work_name;
    /** 是否选中 */
    private boolean select;

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getWork_name() {
        return work_name;
    }

    public void setWork_name(String work_name) {
        this.work_name = work_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
