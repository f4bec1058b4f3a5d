/*
 * Handles broadcasts raised from notifications: a "notification_clicked" action opens the main
 * activity, and any intent that carries a type extra cancels the notification.
 */
package com.zenbevel.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbevel.ichat.MyApplication;
import com.media.ui.log.ULog;
import com.garlafen.activity.GarlaFenMainActivity;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    public static final String TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {

        ULog.d("NotificationBroadcastReceiver,onReceive");
        String action = intent.getAction();

        if (action.equals("notification_clicked")) {
            ULog.d("NotificationBroadcastReceiver,notification_clicked");
            Intent mIntent = new Intent(MyApplication.getInstance(), GarlaFenMainActivity.class);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than an activity.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            MyApplication.getInstance().startActivity(mIntent);
            //All type will do the notification cancelled action.
        } else if (action.equals("notification_cancelled")) {

        }
        // Checked after either action; -1 is the default returned when the extra is absent, and
        // only then is the notification left in place.
        int type = intent.getIntExtra(TYPE, -1);
        if (type != -1) {
            NotificationHelper.cancelNotification();
        }
    }
}
