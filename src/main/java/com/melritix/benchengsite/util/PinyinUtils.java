/*
 * Converts text through the shared CharacterParser instance and returns its getSelling result
 * unchanged.
 */
package com.melritix.benchengsite.util;

import com.melritix.benchengsite.sortlistview.CharacterParser;

/**
 * 汉字转拼音(每个汉字取首字母, 非汉字原样保留), 用于按字母排序和搜索
 */
public class PinyinUtils {

    public static String getPinyin(String text) {
        return CharacterParser.getInstance().getSelling(text);
    }
}
