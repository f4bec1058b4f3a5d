/*
 * Runs one request on a worker thread and hands the result back to the main thread. The blocking
 * send happens in run, then a posted task passes the response first to the cache hook and then to
 * the callback. A null response reaches neither, and either listener may be null.
 */
package com.briribex.common.http.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.utils.THttpTools;

public class TAsyncRunnable implements Runnable {

    private Context context;
    private TAsyncCacheTask tAsyncCacheTask;
    private TAsyncCallback tAsyncCallback;
    private TRequest TRequest;

    public TAsyncRunnable(Context context, TRequest TRequest,
                          TAsyncCallback tAsyncCallback, TAsyncCacheTask tAsyncCacheTask) {
        super();
        this.context = context;
        this.TRequest = TRequest;
        this.tAsyncCallback = tAsyncCallback;
        this.tAsyncCacheTask = tAsyncCacheTask;
    }

    @Override
    public void run() {
        // Blocks this worker until the send returns, so the main thread only sees the posted
        // delivery.
        final TResponse response = THttpTools.sendData(TRequest,
                tAsyncCallback);
        // 以下操作在UI线程执行
        new Handler(Looper.getMainLooper()).post(() -> {
            if (tAsyncCacheTask != null && response != null) {
                tAsyncCacheTask.cacheTask(response);
            }
            if (response != null && tAsyncCallback != null) {
                tAsyncCallback.response(response);
            }
        });
    }
}
