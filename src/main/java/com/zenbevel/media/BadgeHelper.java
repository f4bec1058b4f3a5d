package com.zenbevel.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.db.dao.FriendDao;

/**
 * The number on the app's launcher icon: the login user's unread messages.
 */
public class BadgeHelper {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    /** The login user's unread messages; 0 when nobody is logged in. */
    public static int getBadgeCount() {
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        if (TextUtils.isEmpty(loginUserId)) {
            return 0;
        }
        return FriendDao.getInstance().getMsgUnReadNumTotal(loginUserId);
    }

    /**
     * Shows the unread count on the launcher icon (launchers that take the badge broadcast) and
     * returns it.
     */
    public static int setBadge(Context context) {
        int count = getBadgeCount();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component != null) {
            Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
            intent.putExtra("badge_count", count);
            intent.putExtra("badge_count_package_name", context.getPackageName());
            intent.putExtra("badge_count_class_name", component.getClassName());
            context.sendBroadcast(intent);
        }
        return count;
    }
}
