/*
 * Singleton that writes log lines into size-rotated files under a QNRTCLog directory, which sits
 * in the app's external files dir when storage is mounted and in internal storage otherwise. Each
 * log file has a "-qnloginfo" side file of JSON lines holding app, device and room details. Every
 * file write, rotation and upload is posted to one HandlerThread, so they run one at a time in
 * posting order. init must run before logging or reporting because it sets the directory, and
 * setLogFileEnabled gates onLogMessage. reportLogFile posts a chosen file over HTTP and deletes it
 * and its info file on success.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.qiniu.droid.rtc.DxDJysLV5r.eyd3OXAZgV;
import com.qiniu.droid.rtc.cWbN6pumKk.DxDJysLV5r;
import com.qiniu.droid.rtc.cWbN6pumKk.SJowARcXwM;
import com.qiniu.droid.rtc.cWbN6pumKk.cWbN6pumKk;
import com.qiniu.droid.rtc.cWbN6pumKk.e;
import com.qiniu.droid.rtc.cWbN6pumKk.q7UsoAgP4;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class QNFileLogHelper {

    private static final String TAG = "QNFileLogHelper";

    private static final String LOG_DIR = "QNRTCLog";

    private static final String LOG_FILE_SUFFIX = ".log";

    private static final String LOG_INFO_POSTFIX = "qnloginfo";

    private static final String NAME_CONNECTOR = "-";

    /**
     * Default cap on the number of log files kept, not counting info files. setLogFileMaxCount can
     * change it.
     */
    private static final int LOG_MAX_NUM = 3;

    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes. A file at or above this size is swapped for a new one on
     * the next message.
     */
    private static final int LOG_FILE_MAX_SIZE = 3 * 1024 * 1024;

    /**
     * Fields in order: time, pid, tid, priority, tag, message.
     */
    private static final String LOG_FORMAT = "%s %d %d %s %s: %s";

    /**
     * Names new log files. Unlike LOG_TIME_FORMAT it takes no lock, because checkAndSaveFile runs
     * only on the handler thread.
     */
    private static final SimpleDateFormat LOG_FILE_DATE_FORMAT = new SimpleDateFormat("MM-dd-HH-mm-ss");

    /**
     * Locked in onLogMessage because callers may be on any thread and SimpleDateFormat is not
     * thread-safe.
     */
    private static final SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    private static QNFileLogHelper mInstance = null;

    private String mLogDirPath;

    private File mLogDirPathFile;

    private int mLogFileMaxCount = LOG_MAX_NUM;

    private boolean mIsLogFileEnabled = false;

    private Context mContext;

    /**
     * Set by init and cleared by release. It only blocks a second init, so init after release
     * recomputes the directory.
     */
    private boolean mInit;

    private int mPid;

    /**
     * Looper of the dedicated "logHelper" thread. Posted tasks run here sequentially, which keeps
     * the stream fields single-threaded.
     */
    private Handler mLogHelperHandler;

    /**
     * When non-null, this is joined to the timestamp with "-" in new log file names. It affects
     * only files created after it is set.
     */
    private String mUserPathPrefix;

    /**
     * Current log and info streams, opened together on rotation and closed together by
     * releaseStream.
     */
    private FileOutputStream mCurrentOutputStream;

    private FileOutputStream mCurrentInfoOutputStream;

    private File mCurrentLogFile;

    private File mCurrentLogInfoFile;

    private QNFileLogHelper() {
        HandlerThread logHelperThread = new HandlerThread("logHelper");
        logHelperThread.start();
        mLogHelperHandler = new Handler(logHelperThread.getLooper());
    }

    public static synchronized QNFileLogHelper getInstance() {
        if (mInstance == null) {
            mInstance = new QNFileLogHelper();
        }
        return mInstance;
    }

    /**
     * A null context is logged and leaves the helper uninitialized. The application context is
     * kept so the singleton does not hold on to an activity.
     */
    public void init(Context context) {
        if (context == null) {
            SJowARcXwM.e(TAG, "Error: context is null!");
            return;
        }

        if (mInit) {
            SJowARcXwM.d(TAG, "Not allow repeat init!");
            return;
        }
        mContext = context.getApplicationContext();
        mPid = android.os.Process.myPid();
        // getExternalFilesDir can return null even when storage is mounted, so the internal files
        // dir is the fallback in that case too.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && mContext.getExternalFilesDir(null) != null) {
            mLogDirPath = mContext.getExternalFilesDir(null).getPath() + File.separator + LOG_DIR;
        } else {
            mLogDirPath = mContext.getFilesDir().getAbsolutePath() + File.separator + LOG_DIR;
        }
        SJowARcXwM.b(TAG, "QNFileLogHelper init, log file directory: " + mLogDirPath);
        // The directory is not created here. The first posted log task creates it.
        mLogDirPathFile = new File(mLogDirPath);
        mInit = true;
    }

    String getLogDir() {
        return mLogDirPath;
    }

    public void release() {
        mInit = false;
    }

    /**
     * Nulling the file references makes the next checkAndSaveFile open a fresh pair of files.
     */
    private void releaseStream() {
        try {
            if (mCurrentOutputStream != null) {
                mCurrentOutputStream.close();
            }
            if (mCurrentInfoOutputStream != null) {
                mCurrentInfoOutputStream.close();
            }
        } catch (IOException e) {
            Log.e("QRTCDroid", "QNFileLogHelper release: " + e.getMessage());
        }
        mCurrentLogFile = null;
        mCurrentLogInfoFile = null;
    }

    public void setLogFileEnabled(boolean enabled, String userPathPrefix) {
        mIsLogFileEnabled = enabled;
        mUserPathPrefix = userPathPrefix;
        SJowARcXwM.b(TAG, "Log file is " + (mIsLogFileEnabled ? "enabled" : "disabled") + "; prefix " + mUserPathPrefix);
    }

    public void setLogFileMaxCount(int count) {
        mLogFileMaxCount = count;
    }

    /**
     * The JSON line goes to whichever info file is current when the task runs. If no log file has
     * been opened yet, the stream is null and the line is dropped.
     */
    public void setRoomInfoAndSave(String userId, String roomName, String appId) {
        JSONObject infoObj = new JSONObject();
        cWbN6pumKk.a(infoObj, "user_id", userId);
        cWbN6pumKk.a(infoObj, "room_name", roomName);
        cWbN6pumKk.a(infoObj, "app_id", appId);
        mLogHelperHandler.post(() -> {
            saveOutputStream(mCurrentInfoOutputStream, infoObj.toString());
        });
    }

    /**
     * Returns null when the listing is null. Otherwise it returns the log file names, oldest
     * modification first, with info files left out.
     */
    public List<String> getLogFiles() {
        File[] lists = DxDJysLV5r.a(mLogDirPathFile);
        if (lists != null) {
            List<String> fileNames = new ArrayList<>();
            List<File> files = Arrays.asList(lists);
            Collections.sort(files, new FileComparator());
            for (File file : files) {
                if (!file.getName().contains(LOG_INFO_POSTFIX)) {
                    fileNames.add(file.getName());
                }
            }
            return fileNames;
        }
        return null;
    }

    /**
     * Everything after the name check runs on the handler thread, so the callback is invoked there
     * too. name is relative to the log directory.
     */
    public void reportLogFile(String name, LogReportCallback callback) {
        if (name == null || name.isEmpty()) {
            SJowARcXwM.d(TAG, "Bad report path!");
            return;
        }

        mLogHelperHandler.post(() -> {
            File logFile = new File(mLogDirPath, name);
            // For "x.log" the info file is "x-qnloginfo.log". A name without ".log" gets no info
            // file.
            File logInfoFile = getInfoFileName(name) == null ? null : new File(mLogDirPath, getInfoFileName(name));
            String fileInfo = logInfoFile != null ? DxDJysLV5r.a(logInfoFile, true) : null;
            if (!logFile.exists()) {
                if (callback != null) {
                    callback.onReportError(name, "File not exist");
                }
                return;
            }

            // The request body is built from the log file and the info file's content. A null
            // result is reported as "content invalid".
            String content = eyd3OXAZgV.a().a(logFile, fileInfo);
            if (content == null) {
                if (callback != null) {
                    callback.onReportError(name, "content invalid");
                }
                return;
            }

            q7UsoAgP4 http = new q7UsoAgP4("POST", eyd3OXAZgV.a().b(), content);
            http.a("application/json");
            http.b("gzip");
            http.a(true);
            // A non-zero result from http.a() counts as failure, and the text from http.b() is
            // passed to the callback as the error.
            if (http.a() != 0) {
                if (callback != null) {
                    callback.onReportError(name, http.b());
                }
            } else {
                // release stream
                releaseStream();
                // delete log file
                logFile.delete();
                // delete log info file
                if (logInfoFile != null) {
                    logInfoFile.delete();
                }
                SJowARcXwM.b(TAG, "After report, delete " + name);
                if (callback != null) {
                    callback.onReportSuccess(name);
                }
            }
        });
    }

    /**
     * The timestamp is taken on the caller's thread, so a line records when the message arrived,
     * not when it was written.
     */
    public void onLogMessage(String priorityStr, String tag, String message, int tid) {
        if (!mIsLogFileEnabled) {
            return;
        }

        String time;
        synchronized (LOG_TIME_FORMAT) {
            time = LOG_TIME_FORMAT.format(new Date());
        }
        mLogHelperHandler.post(() -> {
            // mkdir creates only the last directory level. If it fails, the message is dropped.
            if (!mLogDirPathFile.exists()) {
                if (!mLogDirPathFile.mkdir()) {
                    Log.e("QRTCDroid", "QNFileLogHelper Can not create dir " + mLogDirPath);
                    return;
                }
            }
            checkAndSaveFile(priorityStr, tag, message, tid, time);
        });
    }

    /**
     * Rotation happens when no file is open or the current one has reached 3 MiB. Size is checked
     * before writing, so a file can exceed the limit by its last line.
     */
    private void checkAndSaveFile(String priorityStr, String tag, String message, int tid, String time) {
        if (mCurrentLogFile == null || mCurrentLogFile.length() >= LOG_FILE_MAX_SIZE) {
            String fileName;
            if (mUserPathPrefix != null) {
                fileName = mUserPathPrefix + NAME_CONNECTOR + LOG_FILE_DATE_FORMAT.format(new Date());
            } else {
                fileName = LOG_FILE_DATE_FORMAT.format(new Date());
            }
            releaseStream();
            mCurrentLogFile = new File(mLogDirPath, fileName + LOG_FILE_SUFFIX);
            // The info name mirrors the log name: "p-<time>.log" pairs with
            // "p-<time>-qnloginfo.log", matching what getInfoFileName derives.
            mCurrentLogInfoFile = new File(mLogDirPath, fileName + NAME_CONNECTOR + LOG_INFO_POSTFIX + LOG_FILE_SUFFIX);
            SJowARcXwM.b(TAG, "new log file path: " + mCurrentLogFile.getAbsolutePath());
            try {
                mCurrentOutputStream = new FileOutputStream(mCurrentLogFile);
                mCurrentInfoOutputStream = new FileOutputStream(mCurrentLogInfoFile);
            } catch (FileNotFoundException e) {
                Log.e("QRTCDroid", "QNFileLogHelper e: " + e.getMessage());
                // If either stream cannot be opened, this message is dropped.
                return;
            }

            // save base info
            saveCurrentBaseInfo();

            // Only log files count toward the cap. With a cap of 3 and 5 log files (the new one
            // included), the 2 oldest are deleted with their info files, and the newest is kept.
            File[] lists = mLogDirPathFile.listFiles();
            List<File> noLogInfos = new ArrayList<>();
            for (File file : lists) {
                if (!file.getName().contains(LOG_INFO_POSTFIX)) {
                    noLogInfos.add(file);
                }
            }
            if (noLogInfos.size() > mLogFileMaxCount) {
                // delete log files
                Collections.sort(noLogInfos, new FileComparator());
                int deleteSize = noLogInfos.size() - mLogFileMaxCount;
                for (int i = 0; i < deleteSize; i++) {
                    if (getInfoFileName(noLogInfos.get(i).getName()) != null) {
                        new File(mLogDirPath, getInfoFileName(noLogInfos.get(i).getName())).delete();
                    }
                    noLogInfos.get(i).delete();
                }
            }
        }

        // Newlines are removed so each message stays on one line.
        String logLine = String.format(LOG_FORMAT, time, mPid, tid, priorityStr, tag, message.replace("\n", ""));
        saveOutputStream(mCurrentOutputStream, logLine);
    }

    private void saveCurrentBaseInfo() {
        JSONObject infoObj = new JSONObject();
        cWbN6pumKk.a(infoObj, "bundle_id", e.d(mContext));
        cWbN6pumKk.a(infoObj, "app_version", e.e(mContext));
        cWbN6pumKk.a(infoObj, "sdk_version", "3.1.0-12ab1610");
        cWbN6pumKk.a(infoObj, "device_model", e.b());
        cWbN6pumKk.a(infoObj, "os_platform", "Android");
        cWbN6pumKk.a(infoObj, "os_version", e.a());
        mLogHelperHandler.post(() -> {
            saveOutputStream(mCurrentInfoOutputStream, infoObj.toString());
        });
    }

    /**
     * Appends a newline. A null stream or null content is skipped silently, and write errors are
     * logged, not thrown.
     */
    private void saveOutputStream(FileOutputStream stream, String content) {
        if (stream != null && content != null) {
            try {
                stream.write((content + "\n").getBytes());
            } catch (IOException e) {
                Log.e("QRTCDroid", "QNFileLogHelper e: " + e.getMessage());
            }
        }
    }

    /**
     * Cuts at the first ".log", so "abc.log" becomes "abc-qnloginfo.log".
     */
    private String getInfoFileName(String name) {
        if (name != null && name.contains(LOG_FILE_SUFFIX)) {
            return name.substring(0, name.indexOf(LOG_FILE_SUFFIX)) + NAME_CONNECTOR + LOG_INFO_POSTFIX + LOG_FILE_SUFFIX;
        } else {
            return null;
        }
    }

    /**
     * Orders files oldest first by last-modified time.
     */
    private class FileComparator implements Comparator<File> {
        public int compare(File file1, File file2) {
            return file1.lastModified() < file2.lastModified() ? -1 : 1;
        }
    }

    private class LogcatDumpThread extends Thread {
        private String cmd = "logcat -v time thread | grep \\\"(\" + mPID + \")\\\"\"";
        private Process logcatProcess;
        private BufferedReader bufferedReader;
        private FileOutputStream fileOutputStream;

        /**
         * Runs the logcat command and copies its lines into rotated files in the log directory
         * until the output ends or file logging is turned off.
         */
        public void run() {
            try {
                logcatProcess = Runtime.getRuntime().exec(cmd);
                bufferedReader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
                File logDir = new File(mLogDirPath);
                if (!logDir.exists()) {
                    logDir.mkdir();
                }

                File currentlyUsedFile = null;
                while (true) {
                    String line = bufferedReader.readLine();

                    if (line == null || !mIsLogFileEnabled) {
                        break;
                    }

                    if (line.length() == 0) {
                        continue;
                    }

                    // Same size rule as checkAndSaveFile, but names carry no prefix, and pruning
                    // counts every file in the directory, info files included.
                    if (currentlyUsedFile == null || currentlyUsedFile.length() >= LOG_FILE_MAX_SIZE) {
                        currentlyUsedFile = new File(logDir, LOG_FILE_DATE_FORMAT.format(new Date()) + LOG_FILE_SUFFIX);
                        SJowARcXwM.b(TAG, "QNFileLogHelper init, log file path: " + currentlyUsedFile.getAbsolutePath());
                        fileOutputStream = new FileOutputStream(currentlyUsedFile);
                        File[] noteDescFileArray = logDir.listFiles();
                        List noteDescArrayList = Arrays.asList(noteDescFileArray);
                        Collections.sort(noteDescArrayList, new FileComparator());
                        int deleteSize = noteDescFileArray.length - mLogFileMaxCount;
                        if (noteDescFileArray.length > mLogFileMaxCount) {
                            for (int i = 0; i < deleteSize; i++) {
                                ((File) noteDescArrayList.get(i)).delete();
                            }
                        }
                    }

                    // Only lines containing this process's pid digits are written.
                    if (line.contains(Integer.toString(mPid))) {
                        fileOutputStream.write((line + "\n").getBytes());
                    }
                }
            } catch (IOException ex) {
                SJowARcXwM.e(TAG, "Error on dumping log: " + ex.getMessage());
            } finally {
                if (logcatProcess != null) {
                    logcatProcess.destroy();
                    logcatProcess = null;
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                        bufferedReader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                        fileOutputStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                SJowARcXwM.b(TAG, "QNFileLogHelper stop.");
            }
        }
    }

    /**
     * Both methods run on the handler thread and receive the name passed to reportLogFile.
     */
    public interface LogReportCallback {
        void onReportSuccess(String filePath);

        void onReportError(String filePath, String errorMsg);
    }
}
