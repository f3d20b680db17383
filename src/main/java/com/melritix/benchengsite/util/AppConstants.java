/*
 * Groups compile-time constants in the nested FileConfig class: a folder name, three image file
 * names and three integer codes.
 */
package com.melritix.benchengsite.util;

/**
 * 应用常量类.
 */
public class AppConstants {

    /**
     * 文件相关常量.
     */
    public class FileConfig{
        public static final String folderName = "/bencheng";
        public static final String logoFileName = "bencheng.png";
        public static final String approveFileName = "approve.png";
        public static final String publishFileName = "publish.png";

        public static final int codeOne = 1;
        public static final int codeFour = 4;
        public static final int codeThree = 3;
    }

}
