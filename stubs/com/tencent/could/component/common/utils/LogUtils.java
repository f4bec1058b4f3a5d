// Stand-in for com.tencent.could.component.common.utils.LogUtils: the Tencent Cloud component's logger (to logcat).
package com.tencent.could.component.common.utils;

import android.util.Log;


public class LogUtils {
    private static final LogUtils INSTANCE = new LogUtils();

    public String defaultTag = "TencentCloud";

    public static LogUtils getInstance() {
        return INSTANCE;
    }

    public void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
