// Stand-in for cn.jpush.android.service.ServiceInterface: JPush's service switch; push is always stopped here.
package cn.jpush.android.service;

import android.content.Context;


public class ServiceInterface {
    public static boolean isPushStopped(Context context) {
        return true;
    }

    public static void setServiceRunning(Context context, boolean running) {
    }
}
