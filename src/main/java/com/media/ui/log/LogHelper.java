/*
 * Writes timestamped log lines into one file per process under the app's files directory, and
 * deletes files older than about a week. initialize must run first. It stores the Application that
 * getLogDir reads through getInstance, and it fixes the file name that addRecordToLog appends to,
 * so getLogDir, clear and addRecordToLog all depend on it. The class also serves as an
 * uncaught-exception handler that passes the throwable to ULog.e.
 */
package com.media.ui.log;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LogHelper implements Thread.UncaughtExceptionHandler {
    private Application application;
    private static LogHelper instance;
    /**
     * Set once by initialize and never reset here, so the file name is chosen once per process.
     */
    private static boolean isInitialized;
    private static final String TAG = "2U";
    private static String name  ;  //届时生成的日志文件名

    public static boolean isInitialized() {
        return isInitialized;
    }

    public static void initialize(Application app) {
        if (isInitialized()) {
            ULog.d("LogHelper already is initialized");
            return;
        }
        isInitialized = true;
        // The name has the form 2U_ plus an eight-digit day, an underscore, a six-digit time and
        // .log; clear relies on the day sitting between the first and second underscore.
        name = "2U_" + toCurrentTimeString() + ".log";
        instance = new LogHelper(app);
        ULog.d("LogHelper initialize");
    }

    public static LogHelper getInstance() {
        return instance;
    }

    public LogHelper(Application application) {
        this.application = application;
        ULog.d("model:" + Build.MODEL);
    }

    public Application getApp() {
        return this.application;
    }

    public static String toCurrentTimeString() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return simpleDateFormat.format(date);
    }

    public static String buildMessage(String content) {
        // Element 0 is buildMessage itself, 1 is its caller and 2 is that caller's caller, so
        // element 3 is three frames up. The reported class and method are only right when the
        // message arrives through exactly two wrapping calls, such as a logging helper and then
        // addRecordToLog.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[3];
        StringBuilder callerClazzName = new StringBuilder();
        String className = caller.getClassName();
        callerClazzName.append(className);
        return "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())+"]"
                + callerClazzName.toString() + "." + caller.getMethodName() + "(): " + content;
    }

    /**
     * 获取日志目录
     */
    public static File getLogDir() {
        // Throws a NullPointerException if initialize has not run, since getInstance still returns
        // null.
        File file = new File(getInstance().getApp().getFilesDir(), "2u_log");
        if (!file.exists()) {
            boolean res = file.mkdirs();
            Log.d(TAG, "Dir created , result = " + res);
        }
        return file;
    }

    public static boolean isLatestWeek(Date date, Date date2) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date2);
        // True only when date lies strictly after date2 minus seven days; e.g. with date2 at noon
        // on day 10 the cutoff is noon on day 3, so midnight of day 3 gives false and midnight of
        // day 4 gives true.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        date2 = calendar.getTime();
        return date2.getTime() < date.getTime();
    }

    public static void clear() {
        ULog.d("LogHelper,clear()");
        Date nowDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        File[] files = getLogDir().listFiles();
        for (File file : files) {
            if (file == null) {
                continue;
            }
            try {
                String name = file.getName();
                ULog.d("LogHelper,clear(),log file name:" + name);
                // For a name like 2U_<day>_<time>.log, index 1 is the eight-digit day; a name with
                // no underscore throws here, and the catch below then skips that file, as it does
                // for a day that fails to parse.
                String time = name.split("_")[1];
                Date logDate = simpleDateFormat.parse(time);
                // The parsed day is at midnight, so a file dated exactly seven days back already
                // counts as old and is deleted.
                if (!isLatestWeek(logDate, nowDate)) {
                    file.delete();
                    ULog.d("LogHelper,clear(),delete log file name:" + name);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void addRecordToLog(String msg) {
        String newLog = buildMessage(msg);
        File file = new File(getLogDir(), name);
        if (!file.exists()) {
            try {
                boolean res = file.createNewFile();
                Log.d(TAG, "File created , result = " + res);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            //第二个参数意义是说是否以append方式添加内容
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            try {
                // Writes a CRLF and then the platform line separator, so each record is followed
                // by an empty line.
                bufferedWriter.write(newLog + "\r\n");
                bufferedWriter.newLine();
                bufferedWriter.flush();
            } finally {
                // Closing in finally releases the file even when write or flush fails; write
                // errors are logged below and not passed to the caller.
                bufferedWriter.close();
            }
        }
        catch (IOException e) {
            Log.d(TAG, "write exception: " + (e.getMessage() == null ? "null" : e.getMessage()));
            e.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (e == null) {
            Log.d(TAG, "log is null");
            return;
        }
        // The throwable is only handed to ULog.e; nothing here rethrows it or forwards it to
        // another handler.
        ULog.e(e);
    }
}
