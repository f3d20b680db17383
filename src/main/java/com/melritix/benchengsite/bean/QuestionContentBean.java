/*
 * Groups one Problem with a List of AnswerQuestion objects; both nested classes are static, so
 * each can be created and filled without an outer instance. The outer object only holds
 * references, so the list passed to setList is stored as is and later changes to it show through
 * getList.
 */
package com.melritix.benchengsite.bean;

import java.util.List;

/**
 * 问题详情: 提问和它的回答
 */
public class QuestionContentBean {

    private Problem problem;
    /**
     * list is null until setList is called, so callers must tell a missing list from an empty one
     * before iterating.
     */
    private List<AnswerQuestion> list;

    public Problem getProblem() {
        return problem;
    }

    public void setProblem(Problem problem) {
        this.problem = problem;
    }

    public List<AnswerQuestion> getList() {
        return list;
    }

    public void setList(List<AnswerQuestion> list) {
        this.list = list;
    }

    /**
     * 提问
     */
    public static class Problem {

        /**
         * Problem's id is a String separate from AnswerQuestion's hf_id; nothing here links an
         * answer to its problem beyond their grouping in the outer object.
         */
        private String id;
        private String headsmall;
        private String nickname;
        private String content;
        private String time;
        private String img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHeadsmall() {
            return headsmall;
        }

        public void setHeadsmall(String headsmall) {
            this.headsmall = headsmall;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * 回答
     */
    public static class AnswerQuestion {

        /**
         * hf_id is the only id an AnswerQuestion carries, and unlike Problem it has no img field.
         */
        private String hf_id;
        private String headsmall;
        private String nickname;
        private String time;
        private String content;

        public String getHf_id() {
            return hf_id;
        }

        public void setHf_id(String hf_id) {
            this.hf_id = hf_id;
        }

        public String getHeadsmall() {
            return headsmall;
        }

        public void setHeadsmall(String headsmall) {
            this.headsmall = headsmall;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
