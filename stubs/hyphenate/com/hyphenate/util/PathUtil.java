package com.hyphenate.util;

import com.hyphenate.chat.EMClient;

import java.io.File;

/*
 * Stand-in for the Hyphenate (Easemob) IM SDK: com.hyphenate.util.PathUtil. The image folder of the
 * logged-in user under the app's files folder (files/hyphenate/<user>/image).
 */

/**
 * 文件路径
 */
public class PathUtil {

    private static PathUtil instance;

    public static synchronized PathUtil getInstance() {
        if (instance == null) {
            instance = new PathUtil();
        }
        return instance;
    }

    /**
     * 图片目录, 不存在时创建
     */
    public File getImagePath() {
        EMClient client = EMClient.getInstance();
        String user = client.getCurrentUser() == null ? "anonymous" : client.getCurrentUser();
        File dir = new File(client.getContext().getFilesDir(), "hyphenate/" + user + "/image");
        dir.mkdirs();
        return dir;
    }
}
