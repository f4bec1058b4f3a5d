package helper;

import android.app.Application;
import android.util.Log;

/**
 * 日志：the file log of {@link com.media.ui.log.LogHelper}, plus d/e that write to logcat and, once
 * that log is initialized, to its file.
 */
public class LogHelper extends com.media.ui.log.LogHelper {

    private static final String TAG = "2U";

    public LogHelper(Application application) {
        super(application);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
        if (isInitialized()) {
            // called from here, so the file record names the caller of d
            addRecordToLog(msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
        if (isInitialized()) {
            addRecordToLog(msg);
        }
    }
}
