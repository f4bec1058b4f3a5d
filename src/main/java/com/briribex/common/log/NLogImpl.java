/*
 * Appends each log string to the file at logPath through LogFileUtils; opening in append mode
 * first shrinks that file using maxLength and baseLength, while close and forceFlush do nothing.
 */
package com.briribex.common.log;

import com.briribex.common.log.util.LogFileUtils;

/**
 * 日志实现类
 */
public class NLogImpl extends LogBase {
    private static final String TAG = "Log";

    @Override
    void open(boolean append) {
        if (append) {
        	// Shrinking runs only when appending, because a fresh file has no earlier contents to
        	// trim.
        	LogFileUtils.shrink(logPath, maxLength, baseLength);
            i(TAG, "shrink log success");
        }
    }

    @Override
    void close() {

    }

    @Override
    void forceFlush() {

    }

    @Override
    void writeLog(String data) {
    	LogFileUtils.appendFile(data, logPath);
    }
}
