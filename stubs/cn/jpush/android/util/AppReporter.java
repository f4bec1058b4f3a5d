// Stand-in for cn.jpush.android.util.AppReporter: JPush's app list report; nothing is reported.
package cn.jpush.android.util;

import android.content.Context;


public class AppReporter {
    public static void report(Context context) {
    }
}
