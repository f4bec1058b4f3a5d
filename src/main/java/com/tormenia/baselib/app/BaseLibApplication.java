/*
 * Application base class that exposes the running instance statically and keeps an offset between
 * server time and device time, so getTime returns an estimate of server time.
 */
package com.tormenia.baselib.app;

import android.app.Application;

import com.tormenia.baselib.utils.TimeUtil;

/**
 * app Application基类
 */

public class BaseLibApplication extends Application {
    protected static BaseLibApplication instance1;
    public Long time;//服务器时间与手机时间的差值，单位是毫秒
    private boolean isFirst =true;


    public static BaseLibApplication getInstance() {
        return instance1;
    }


    public BaseLibApplication() {

    }

    @Override
    public void onCreate() {
        // Set before super.onCreate; getInstance returns null until onCreate runs.
        instance1 = this;

        super.onCreate();

    }

    public Long getTime() {
        long now = TimeUtil.getNow();
        if (time == null || time == 0) {
            return now;
        }
        return now + time;
    }
    /**
     * Null, zero or negative input is ignored and keeps the previous offset. Example: server time
     * 1000500 with device time 1000000 stores 500, and getTime at device time 1002000 then returns
     * 1002500.
     */
    public void setTime(Long time) {
        if (time != null && time > 0) {
            long now = TimeUtil.getNow();
            this.time = time - now;
        }
    }
}
