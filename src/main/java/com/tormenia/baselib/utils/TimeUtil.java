package com.tormenia.baselib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具（毫秒）
 */
public class TimeUtil {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** The phone clock in milliseconds. */
    public static long getNow() {
        return System.currentTimeMillis();
    }

    /** True when the time (ms) lies more than the given number of days before now. */
    public static boolean isEarly(int days, long timeMillis) {
        return getNow() - timeMillis > days * DAY_MILLIS;
    }

    /** The time (ms) as year, month, day, hour and minute: "yyyy-MM-dd HH:mm". */
    public static String getDateMinuteString(long timeMillis) {
        return format(timeMillis, "yyyy-MM-dd HH:mm");
    }

    /** The time (ms) as "yyyy-MM-dd HH:mm". */
    public static String getTimeToMinuteString(long timeMillis) {
        return format(timeMillis, "yyyy-MM-dd HH:mm");
    }

    private static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
