// Stand-in for cn.jpush.android.helpers.PushStatHelper: JPush's statistics upload; nothing is reported.
package cn.jpush.android.helpers;

import android.content.Context;


public class PushStatHelper {
    public static void reportStatus(Context context, boolean force, String pushKey, boolean statEnabled, boolean reportEnabled) {
    }

    public static void report(Context context, String data) {
    }
}
