// Stand-in for cn.jpush.android.PushSettings: JPush's stored settings. Nothing is registered: ids are 0, no report is ever due, stored values are not kept.
package cn.jpush.android;

import android.content.Context;


/**
 * Only getNextRid keeps state. It is a synchronized in-memory counter, so ids run 1, 2, 3 and
 * start again with each process. Every other getter returns a fixed value.
 */
public class PushSettings {
    private static long rid = 0;

    public static Long getUid() {
        return 0L;
    }

    public static int getSid() {
        return 0;
    }

    public static synchronized long getNextRid() {
        return ++rid;
    }

    public static int getRegisterCode(Context context) {
        return 0;
    }

    public static boolean isDeviceReportDue() {
        return false;
    }

    public static boolean isUsageReportDue() {
        return false;
    }

    public static boolean isStatusReportEnabled(Context context) {
        return false;
    }

    public static boolean isStatusReportDue() {
        return false;
    }

    public static boolean isPendingReportDue() {
        return false;
    }

    public static boolean isAppReportDue(Context context) {
        return false;
    }

    /** Heartbeat interval in seconds. */
    public static int getHeartbeatInterval() {
        return 290;
    }

    public static void setRegisterFlag(Context context, int flag) {
    }

    public static void setIconNames(Context context, String smallIconName, String largeIconName) {
    }

    public static void setMaxNotificationCount(Context context, int count) {
    }

    public static int getMaxNotificationCount(Context context) {
        return 5;
    }

    public static void setDeveloperArg0(Context context, String arg0) {
    }

    public static void setPushTime(Context context, String pushTime) {
    }

    public static void setSilenceTime(Context context, boolean today) {
    }

    /** @return "": no app key was ever registered */
    public static String getSavedAppKey() {
        return "";
    }

    public static void clearRegisterInfo() {
    }
}
