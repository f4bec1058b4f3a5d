// Stand-in for cn.jpush.android.service.ConnectionTask: JPush's connection to its push server. There is no push server in this build: running the task connects nothing.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;


import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class ConnectionTask implements Runnable {
    public static final AtomicBoolean closing = new AtomicBoolean(false);
    public static final AtomicLong connectionId = new AtomicLong(0L);

    public ConnectionTask(Context context, Handler handler, boolean retry) {
    }

    @Override
    public void run() {
    }

    public void close() {
        connectionId.set(0L);
    }
}
