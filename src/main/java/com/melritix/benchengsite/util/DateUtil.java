/*
 * Turns Unix timestamps in seconds into date strings in the device's default time zone, formats
 * millisecond durations, and counts the days left in a seven-day refund window.
 */
package com.melritix.benchengsite.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** 退款处理期限(天) */
    private static final int REFUND_DAYS = 7;

    /**
     * Takes seconds since the epoch and multiplies them by 1000 to build the millisecond
     * Timestamp.
     */
    public static String formatDate(long time) {
        String date = "";
        // 先把日期转化成yyyy-MM-dd格式
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        sdf.applyPattern("yyyy-MM-dd");
        date = sdf.format(new Timestamp(time * 1000));
        return date;
    }

    /** 秒级时间戳字符串 -> yyyy-MM-dd */
    public static String formatDate(String time) {
        // A null or non-numeric string throws NumberFormatException.
        return formatDate(Long.parseLong(time));
    }

    /** 秒级时间戳字符串 -> yyyy-MM-dd HH:mm */
    public static String formatTime(String time) {
        String date = "";

        // 先把日期转化成yyyy-MM-dd HH:mm格式
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        sdf.applyPattern("yyyy-MM-dd HH:mm");
        date = sdf.format(new Timestamp(Long.parseLong(time) * 1000));
        return date;
    }

    /** 毫秒时长 -> mm:ss(满一小时为 HH:mm:ss) */
    public static String formatDuration(String millis) {
        // For example, "3725000" is 3725 seconds, which is 1 hour, 2 minutes and 5 seconds, giving
        // "01:02:05"; "65000" gives "01:05".
        long seconds = Long.parseLong(millis) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }

    /** 下单时间(秒)起算的退款期限还剩几天 */
    public static String getRemainingDays(String time) throws ParseException {
        SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateInstance();
        sdf.applyPattern("yyyy-MM-dd");
        // Formatting and then parsing both dates drops the time of day, so only calendar days are
        // compared.
        Date orderDay = sdf.parse(formatDate(time));
        Date today = sdf.parse(sdf.format(new Date()));
        // Rounding absorbs days of 23 or 25 hours around clock changes. An order placed 3 days ago
        // leaves 7 - 3 = 4 and gives 剩余4天; after more than 7 days the result stays at 0.
        long passed = Math.round((today.getTime() - orderDay.getTime()) / (24 * 60 * 60 * 1000.0));
        long remaining = Math.max(0, REFUND_DAYS - passed);
        return "剩余" + remaining + "天";
    }
}
