// Stand-in for cn.jpush.android.util.DeviceReporter: JPush's device report; nothing is reported.
package cn.jpush.android.util;

import android.content.Context;


public class DeviceReporter {
    public static void report(Context context) {
    }
}
