package com.zenbevel.ichat.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps and their display texts. Message times arrive either in seconds or in
 * milliseconds; {@link #timeSendIsSecond(long)} tells them apart.
 */
public class TimeUtils {

    /** Two taps closer than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 800;

    /** Any stamp below this (the year 5138 in seconds, 1973 in milliseconds) is in seconds. */
    private static final long SECONDS_LIMIT = 100000000000L;

    private static long lastClickTime;

    private static long lastDoClickTime;

    /**
     * The current time in seconds.
     */
    public static long sk_time_current_time() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * The current time in milliseconds, the unit new messages are sent with.
     */
    public static long getSendTimeCurrentMillisecond() {
        return System.currentTimeMillis();
    }

    /**
     * True when the stamp is in seconds rather than milliseconds.
     */
    public static boolean timeSendIsSecond(long time) {
        return time > 0 && time < SECONDS_LIMIT;
    }

    private static long toMillis(long time) {
        return timeSendIsSecond(time) ? time * 1000L : time;
    }

    /**
     * True when this tap comes within 800 ms of the last one, so the caller ignores it.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * The opposite check: true when the action may run, that is when the last accepted tap was
     * at least 800 ms ago.
     */
    public static synchronized boolean doFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastDoClickTime < FAST_CLICK_INTERVAL) {
            return false;
        }
        lastDoClickTime = now;
        return true;
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Relative text for a past time in seconds or milliseconds: "just now" style texts within a
     * day (from the platform, in the device language), the month and day within the year, the
     * full date before that.
     */
    public static String getFriendlyTimeDesc(Context context, long time) {
        long millis = toMillis(time);
        long now = System.currentTimeMillis();
        long diff = now - millis;
        if (diff < DateUtils.MINUTE_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(now, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        if (diff < DateUtils.DAY_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(millis, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format(millis, "MM-dd HH:mm");
        }
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * Time of a moments post (seconds): relative within a day, month and day before that.
     */
    public static String getMemoryTimeDesc(int timeSeconds) {
        long millis = toMillis(timeSeconds);
        long now = System.currentTimeMillis();
        if (now - millis < DateUtils.DAY_IN_MILLIS) {
            return getFriendlyTimeDesc(null, millis);
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return format(millis, "MM-dd");
        }
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * Like {@link #getMemoryTimeDesc(int)}, but an older post always shows year, month and day.
     */
    public static String getMemoryTimeDescYMD(int timeSeconds) {
        long millis = toMillis(timeSeconds);
        if (System.currentTimeMillis() - millis < DateUtils.DAY_IN_MILLIS) {
            return getFriendlyTimeDesc(null, millis);
        }
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * Time shown above a chat message: hours and minutes today, the day before that within the
     * year, the full date in other years.
     */
    public static String sk_time_long_to_chat_time_str(long timeSend) {
        long millis = toMillis(timeSend);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        if (sameDay(then, today)) {
            return format(millis, "HH:mm");
        }
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return format(millis, "MM-dd HH:mm");
        }
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * Hours and minutes for a time today, month and day for an earlier one (milliseconds).
     */
    public static String long2StringTody(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (sameDay(then, Calendar.getInstance())) {
            return format(millis, "HH:mm");
        }
        return format(millis, "MM-dd");
    }

    /**
     * A date in seconds (a birthday) as "yyyy-MM-dd".
     */
    public static String sk_time_s_long_2_str(long timeSeconds) {
        return format(timeSeconds * 1000L, "yyyy-MM-dd");
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd".
     */
    public static String s_long_2_str(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String long_to_yMdHm_str(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * A time in milliseconds as "yyyy.MM.dd HH:mm".
     */
    public static String point_long_2_str(long millis) {
        return format(millis, "yyyy.MM.dd HH:mm");
    }

    /**
     * "yyyy-MM-dd" to milliseconds; 0 when the text is no such date.
     */
    public static long s_str_2_long(String date) {
        return parse(date, "yyyy-MM-dd");
    }

    /**
     * The month of "yyyy-MM..." (its first day) in milliseconds; 0 when the text is no date.
     */
    public static long string2YM(String date) {
        return parse(date, "yyyy-MM");
    }

    private static long parse(String text, String pattern) {
        if (text == null) {
            return 0;
        }
        try {
            Date d = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
            return d == null ? 0 : d.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Today as "yyyy-MM-dd", for keys that count per day.
     */
    public static String getCurrentTimeSimple() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm", for names made at creation.
     */
    public static String getCreateTime() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
    }

    /**
     * The current time as "HH:mm:ss.SSS", for log tags.
     */
    public static String getCurrentTime() {
        return format(System.currentTimeMillis(), "HH:mm:ss.SSS");
    }

    /**
     * The current time down to the second with no separators a file name can't hold:
     * "yyyy-MM-dd_HH-mm-ss".
     */
    public static String getCurrentSSTime2() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd_HH-mm-ss");
    }

    /**
     * A length in seconds as "mm:ss", or "HH:mm:ss" from one hour up.
     */
    public static String convertSecondsToTimeFormat(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
