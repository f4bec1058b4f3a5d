// Stand-in for cn.jpush.android.api.LocalNotificationApi: JPush's local notification API; it cancels the app's notifications through the system NotificationManager.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;


public class LocalNotificationApi {
    /** JPush local notifications are never posted here, so there is nothing old to clear. */
    public static void clearOldest(Context context, int count) {
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(id);
        }
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }
}
