package com.zenbevel.im.moss.log;

import android.util.Log;

/**
 * Log front of the IM TCP client. The message may hold "{}" placeholders, filled in order with
 * the arguments, e.g. d("from {} to {}", a, b).
 */
public class ULog {

    private static final String TAG = "moss";

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }

    /**
     * Arguments beyond the placeholders are dropped; placeholders beyond the arguments stay "{}".
     */
    static String format(String msg, Object... args) {
        String text = String.valueOf(msg);
        if (args == null || args.length == 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int argIndex = 0;
        int at;
        while (argIndex < args.length && (at = text.indexOf("{}", from)) >= 0) {
            sb.append(text, from, at).append(args[argIndex++]);
            from = at + 2;
        }
        sb.append(text.substring(from));
        return sb.toString();
    }
}
