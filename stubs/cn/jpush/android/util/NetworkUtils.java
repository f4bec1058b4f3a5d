// Stand-in for cn.jpush.android.util.NetworkUtils: JPush's network helper, answering from the system ConnectivityManager.
package cn.jpush.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


public class NetworkUtils {
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 1 for Wi-Fi, 2 for mobile, 0 for none or other. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 0;
    }

    public static void acquireWakeLock(Context context) {
    }

    public static void releaseWakeLock() {
    }

    /** @return false: the push service never runs in this build */
    public static boolean isValidProcess(Context context) {
        return false;
    }

    public static void onServiceCreate(Context context) {
    }

    public static void onServiceDestroy(Context context) {
    }
}
