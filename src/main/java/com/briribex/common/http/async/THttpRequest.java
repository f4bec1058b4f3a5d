/*
 * Entry point for sending a request with results delivered on the main thread. Requests of type
 * Request_HttpFile are sent on the calling thread and only their delivery is posted; every other
 * type is wrapped in a TAsyncRunnable and queued on the shared pool. On both paths the cache hook
 * sees the response before the callback, and a null response is dropped.
 */
package com.briribex.common.http.async;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.TRequest.RequestType;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.utils.THttpTools;

public class THttpRequest {
    /**
     * 无进度发送请求数据
     *
     * @param context        上下文
     * @param TRequest       请求参数
     * @param tAsyncCallback 回调
     */
    public static void sendData(Context context, TRequest TRequest,
                                TAsyncCallback tAsyncCallback, TAsyncCacheTask tAsyncCacheTask) {
        // This branch blocks the caller until the file send completes, unlike the pooled path
        // below.
        if (TRequest.getRequestType() == RequestType.Request_HttpFile) {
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
        } else {
            TAsyncThreadPoolUtils.execute(new TAsyncRunnable(context,
                    TRequest, tAsyncCallback, tAsyncCacheTask));
        }
    }


    /**
     * 无进度发送请求数据
     *
     * @param context        上下文
     * @param TRequest       请求参数
     * @param tAsyncCallback 回调
     */
    public static void sendData(Context context, TRequest TRequest,
                                TAsyncCallback tAsyncCallback) {
        // Same as the four-argument form, without a cache hook.
        sendData(context, TRequest, tAsyncCallback, null);
    }
}
