package com.zenbevel.ichat.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts for upload folders and like lists.
 */
public class DateUtils {

    /**
     * Today as "yyyyMMdd", the day folder of uploads.
     */
    public static String getToday() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * A time in milliseconds, given as text, as "yyyy-MM-dd HH:mm:ss". Throws
     * NumberFormatException when the text is no number.
     */
    public static String timedateString(String millis) {
        long time = Long.parseLong(millis.trim());
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
