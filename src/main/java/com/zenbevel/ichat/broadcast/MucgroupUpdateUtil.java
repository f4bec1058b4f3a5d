package com.zenbevel.ichat.broadcast;

import android.content.Context;
import android.content.Intent;

import com.zenbevel.ichat.AppConfig;

/**
 * Tells the group screens (my groups, room lists) that the local room data changed and their
 * lists must be reloaded.
 */
public class MucgroupUpdateUtil {

    public static final String ACTION_UPDATE_UI = AppConfig.sPackageName + ".action.mucgroup.update_ui";

    public static void broadcastUpdateUi(Context context) {
        context.sendBroadcast(new Intent(ACTION_UPDATE_UI));
    }
}
