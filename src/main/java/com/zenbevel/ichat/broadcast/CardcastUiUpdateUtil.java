package com.zenbevel.ichat.broadcast;

import android.content.Context;
import android.content.Intent;

import com.zenbevel.ichat.AppConfig;

/**
 * Tells the contact screens (friends, attention, black list) that the local friend data changed
 * and their lists must be reloaded.
 */
public class CardcastUiUpdateUtil {

    public static final String ACTION_UPDATE_UI = AppConfig.sPackageName + ".action.cardcast.update_ui";

    public static void broadcastUpdateUi(Context context) {
        context.sendBroadcast(new Intent(ACTION_UPDATE_UI));
    }
}
