/*
 * Joins a list of strings with commas into one string, writing each element as it is with no
 * escaping; an empty list gives an empty string.
 */
package com.melritix.benchengsite.util;

import android.text.TextUtils;

import java.util.List;

/**
 * 字符串列表存成一个字符串(逗号分隔), 用于偏好设置
 */
public class StringListCodec {

    public static String encode(List<String> list) {
        return TextUtils.join(",", list);
    }
}
