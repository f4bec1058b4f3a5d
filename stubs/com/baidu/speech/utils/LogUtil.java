// Stand-in for LogUtil of the Baidu speech SDK (not served by any registry): logs to logcat.
package com.baidu.speech.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "BaiduSpeech";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
