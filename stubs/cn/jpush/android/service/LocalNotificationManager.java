// Stand-in for cn.jpush.android.service.LocalNotificationManager: JPush's local notifications; none are scheduled here.
package cn.jpush.android.service;

import android.content.Context;


import cn.jpush.android.data.JPushLocalNotification;

/**
 * Every call is empty, so no local notification is scheduled, unlike JPush, which schedules them.
 */
public class LocalNotificationManager {
    private static LocalNotificationManager instance;

    public static synchronized LocalNotificationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalNotificationManager();
        }
        return instance;
    }

    public void checkPendingNotifications(Context context) {
    }

    public void addNotification(Context context, JPushLocalNotification notification) {
    }

    public void removeNotification(Context context, long id) {
    }

    public void clearNotifications(Context context) {
    }
}
