// Stand-in for cn.jpush.android.GlobalConfig: JPush's global state. No push service is configured here: init reports that JPush can't start, so PushService stays disabled.
package cn.jpush.android;

import android.content.Context;


public class GlobalConfig {
    public static boolean keepAliveEnabled = false;
    public static int status = 0;
    public static String appKey = "";
    public static boolean serviceRunning = false;

    /** @return false: there is no JPush app key or server, so the push service does not start */
    public static boolean init(Context context) {
        return false;
    }
}
