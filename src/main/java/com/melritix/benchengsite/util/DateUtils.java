package com.melritix.benchengsite.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class DateUtils {

    public static String formatDate(long time) {
        String date = "";
        // 先把日期转化成yyyy-MM-dd格式
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        sdf.applyPattern("yyyy-MM-dd");
        date = sdf.format(new Timestamp(time * 1000));
        return date;
    }

    public static String formatDateTime(long time) {
        String date = "";

        // 先把日期转化成yyyy-MM-dd HH:mm格式
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        sdf.applyPattern("yyyy-MM-dd HH:mm");
        date = sdf.format(new Timestamp(time * 1000));
        return date;
    }
}
