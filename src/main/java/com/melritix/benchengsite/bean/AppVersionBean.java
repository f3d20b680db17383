/*
 * Holds the version as text, so any numeric comparison must parse it first.
 */
package com.melritix.benchengsite.bean;

/**
 * 当前版本 (user/version)
 */
public class AppVersionBean {

    /** 版本号 */
    private String version_code;

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
