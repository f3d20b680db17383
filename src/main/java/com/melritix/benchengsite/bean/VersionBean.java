/*
 * Holds a version record as five strings and has no comparison logic of its own. version_id is a
 * String, so a caller must parse it to an int before comparing it, and must handle a null or
 * non-numeric value at that point.
 */
package com.melritix.benchengsite.bean;

/**
 * 版本信息 (Ucenter/version)
 */
public class VersionBean {

    /** 版本号, 与 versionCode 比较 */
    private String version_id;
    /** 版本名称 */
    private String version_id_new;
    /** 更新时间, 秒 */
    private String createtime;
    /** 适用设备 */
    private String version_name;
    /** 更新说明 */
    private String description;

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getVersion_id_new() {
        return version_id_new;
    }

    public void setVersion_id_new(String version_id_new) {
        this.version_id_new = version_id_new;
    }

    /**
     * Returns seconds as text. For java.util.Date, multiply the parsed value by 1000, so
     * 1500000000 becomes 1500000000000 ms.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
