// Stand-in for com.qiniu.droid.rtc.cWbN6pumKk.SJowARcXwM: an internal of the Qiniu RTC SDK (its logger, to logcat).
package com.qiniu.droid.rtc.cWbN6pumKk;

import android.util.Log;


public class SJowARcXwM {
    public static void b(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
