/*
 * Maps a character to its first pinyin letter by encoding it in GB2312, turning the two bytes into
 * an area-position code and finding the SECTION_START range that holds it. getSelling applies this
 * to each character of a string, through one shared instance.
 */
package com.melritix.benchengsite.sortlistview;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母. GB2312一级汉字按拼音排列, 由区位码所在区间即可得到首字母;
 * 二级汉字(按部首排列)和其它字符原样返回.
 */
public class CharacterParser {

    /** 各字母第一个一级汉字的区位码(啊 芭 擦 搭 蛾 发 噶 哈 击 喀 垃 妈 拿 哦 啪 期 然 撒 塌 挖 昔 压 匝), 最后一个是一级汉字的结束 */
    private static final int[] SECTION_START = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    /**
     * One letter per range, 23 in all, with no ranges for i, u or v; SECTION_START has one more
     * entry, so SECTION_START[i + 1] stays in bounds.
     */
    private static final char[] FIRST_LETTER = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};

    private static CharacterParser instance = new CharacterParser();

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * 单个字符的拼音首字母(小写); 不能转换时原样返回
     */
    public char getFirstLetter(char c) {
        if (c < 0x80) {
            return c;
        }
        byte[] bytes;
        try {
            bytes = String.valueOf(c).getBytes("GB2312");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
        if (bytes.length != 2) {
            return c;
        }
        // Each byte minus 160 gives area and position: bytes 0xB0 0xA1 give (176 - 160) * 100 +
        // (161 - 160) = 1601, the first range start, so 'a'.
        int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
        for (int i = 0; i < FIRST_LETTER.length; i++) {
            if (code >= SECTION_START[i] && code < SECTION_START[i + 1]) {
                return FIRST_LETTER[i];
            }
        }
        // Codes outside every range come back unchanged.
        return c;
    }

    /**
     * 把字符串中的汉字换成拼音首字母, 其它字符不变, 如"张三abc" -> "zsabc"
     */
    public String getSelling(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            builder.append(getFirstLetter(text.charAt(i)));
        }
        return builder.toString();
    }
}
