package com.zenbevel.ichat.ui.mucfile;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.garlafen.common.websocket.model.TWSMessageType;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the file screens: sizes, times, progress and the message kinds a chat does not
 * show.
 */
public class XfileUtils {

    private static final String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * Whether messages of type are kept out of the chat (receipts, typing, notices...).
     */
    public static boolean isNotChatVisibility(int type) {
        return TWSMessageType.convert(type).isNotVisibleChat();
    }

    /**
     * The time (milliseconds) as "yyyy-MM-dd HH:mm".
     */
    public static String fromatTime(long time) {
        return fromatTime(time, DEFAULT_TIME_FORMAT);
    }

    public static String fromatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * The size in bytes as B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB".
     */
    public static String fromatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        String text = String.format(Locale.US, "%.2f", value);
        if (text.contains(".")) {
            text = text.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return text + units[unit];
    }

    /**
     * The percentage of cur in max (0 when max is 0).
     */
    public static int getProgress(long cur, long max) {
        if (max <= 0) {
            return 0;
        }
        return (int) Math.min(100, cur * 100 / max);
    }

    /**
     * text with every occurrence of keyword drawn in color.
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            int end = start + keyword.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(keyword, end);
        }
        return spannable;
    }

    /**
     * The height the view wants when measured without limits.
     */
    public static int measureViewHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }
}
