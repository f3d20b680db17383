/*
 * Holds one entry as four String properties (news_id, newtitle, newcontent and time) with plain
 * accessors and no logic.
 */
package com.melritix.benchengsite.bean;

/**
 * 我发布的便民信息
 */
public class ManageBMBeen {

    private String news_id;
    private String newtitle;
    private String newcontent;
    /**
     * time is text as received; no format or unit is fixed here, so formatting is left to the
     * caller.
     */
    private String time;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNewtitle() {
        return newtitle;
    }

    public void setNewtitle(String newtitle) {
        this.newtitle = newtitle;
    }

    public String getNewcontent() {
        return newcontent;
    }

    public void setNewcontent(String newcontent) {
        this.newcontent = newcontent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
