/*
 * Holds four String properties for one question with plain accessors.
 */
package com.melritix.benchengsite.bean;

/**
 * 问问的问题
 */
public class Questions {

    private String id;
    private String content;
    private String answer;
    /**
     * count is text, so sorting or summing needs Integer.parseInt, e.g. "12" gives 12, and
     * parseInt throws on null.
     */
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
