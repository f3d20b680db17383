/*
 * Holds the column tree of the information home page: an info_list and a help_list, each split
 * into display_lists and hidden_lists. Each group declares its own nested InformationTitle, so
 * info and help entries are different types, and only info titles carry a type_list of TypeData.
 * Every nested class is static and Serializable. That lets the whole tree be serialized at once
 * and lets each part be built without an outer instance.
 */
package com.melritix.benchengsite.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯首页的栏目: 信息栏目和帮助栏目, 各分显示和隐藏两部分
 */
public class InformationTitleBean implements Serializable {

    /**
     * Null until set; the getters do not create empty groups.
     */
    private InfoistData info_list;
    private HelpListData help_list;

    public InfoistData getInfo_list() {
        return info_list;
    }

    public void setInfo_list(InfoistData info_list) {
        this.info_list = info_list;
    }

    public HelpListData getHelp_list() {
        return help_list;
    }

    public void setHelp_list(HelpListData help_list) {
        this.help_list = help_list;
    }

    /**
     * 信息栏目
     */
    public static class InfoistData implements Serializable {
        /**
         * These are InfoistData.InformationTitle entries, which carry type_list.
         */
        private List<InformationTitle> display_lists;
        private List<InformationTitle> hidden_lists;

        public List<InformationTitle> getDisplay_lists() {
            return display_lists;
        }

        public void setDisplay_lists(List<InformationTitle> display_lists) {
            this.display_lists = display_lists;
        }

        public List<InformationTitle> getHidden_lists() {
            return hidden_lists;
        }

        public void setHidden_lists(List<InformationTitle> hidden_lists) {
            this.hidden_lists = hidden_lists;
        }

        /**
         * It shares its simple name with the class in HelpListData, so code outside must qualify
         * which one it means, e.g. InformationTitleBean.InfoistData.InformationTitle.
         */
        public static class InformationTitle implements Serializable {
            private String name;
            private String term_id;
            private String type;
            /**
             * Null until set; holds the sub-types of this column as TypeData entries.
             */
            private List<TypeData> type_list;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTerm_id() {
                return term_id;
            }

            public void setTerm_id(String term_id) {
                this.term_id = term_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<TypeData> getType_list() {
                return type_list;
            }

            public void setType_list(List<TypeData> type_list) {
                this.type_list = type_list;
            }
        }

        /**
         * 栏目下的小类
         */
        public static class TypeData implements Serializable {
            private String type;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * 帮助栏目
     */
    public static class HelpListData implements Serializable {
        /**
         * Inside HelpListData the simple name resolves to HelpListData.InformationTitle, so these
         * entries have no type_list.
         */
        private List<InformationTitle> display_lists;
        private List<InformationTitle> hidden_lists;

        public List<InformationTitle> getDisplay_lists() {
            return display_lists;
        }

        public void setDisplay_lists(List<InformationTitle> display_lists) {
            this.display_lists = display_lists;
        }

        public List<InformationTitle> getHidden_lists() {
            return hidden_lists;
        }

        public void setHidden_lists(List<InformationTitle> hidden_lists) {
            this.hidden_lists = hidden_lists;
        }

        /**
         * Same three fields as the info title but without type_list; the two classes cannot stand
         * in for each other in a list.
         */
        public static class InformationTitle implements Serializable {
            private String name;
            private String term_id;
            private String type;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTerm_id() {
                return term_id;
            }

            public void setTerm_id(String term_id) {
                this.term_id = term_id;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
