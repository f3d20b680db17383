/*
 * Keeps one published entry as six String properties with plain getters and setters; nothing links
 * or validates them, so each reads back exactly what was last set, or null.
 */
package com.melritix.benchengsite.bean;

/**
 * 我发布的信息
 */
public class ManagePublishBeen {

    /**
     * Both id and in_id are Strings, so comparing them with numbers needs parsing or a text
     * comparison first.
     */
    private String id;
    private String in_id;
    private String title;
    private String name;
    private String expect_work;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIn_id() {
        return in_id;
    }

    public void setIn_id(String in_id) {
        this.in_id = in_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpect_work() {
        return expect_work;
    }

    public void setExpect_work(String expect_work) {
        this.expect_work = expect_work;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
