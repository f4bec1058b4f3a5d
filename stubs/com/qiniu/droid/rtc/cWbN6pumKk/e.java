// Stand-in for com.qiniu.droid.rtc.cWbN6pumKk.e: an internal of the Qiniu RTC SDK (device and app facts).
package com.qiniu.droid.rtc.cWbN6pumKk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;


public class e {
    /** OS version. */
    public static String a() {
        return Build.VERSION.RELEASE;
    }

    /** Device model. */
    public static String b() {
        return Build.MODEL;
    }

    /** Package name. */
    public static String d(Context context) {
        return context.getPackageName();
    }

    /** App version name, "" when unknown. */
    public static String e(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }
}
