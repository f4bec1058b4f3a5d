// Stand-in for cn.jpush.android.util.UsageReporter: JPush's usage report; nothing is reported.
package cn.jpush.android.util;

import android.content.Context;


public class UsageReporter {
    public static void report(Context context) {
    }
}
