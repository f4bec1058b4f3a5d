/*
 * Fetches the wealth and score overviews from TServiceSpreadUrl addresses. Neither request carries
 * fields, so the two methods differ only in URL and loading flag. getInstance returns one shared
 * instance and overwrites its context with each caller's.
 */
package com.garlafen.common.http.service;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.service.api.TServiceSpreadUrl;

/**
 * 业务帮助类
 */
public class TServiceSpreadHelper extends TServiceBaseHelper {

    private static TServiceSpreadHelper instance;

    /**
     * Builds the single instance lazily; every later call still replaces its context with ctx.
     */
    public static TServiceSpreadHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new TServiceSpreadHelper(ctx);
        }

        instance.context = ctx;

        return instance;
    }

    public TServiceSpreadHelper(Context ctx) {
        super(ctx);
    }

    /**
     * 获取财富概览
     *
     * @param needLoading
     * @param callBack
     */
    public void getWealthStatOutline(boolean needLoading, final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceSpreadUrl.getWealthStatOutline.getUrl());
        // The caller decides the loading flag here, whereas getScoreStatOutline always sends
        // false.
        request.setNeedLoading(needLoading);
        sendData(request, callBack);
    }

    /**
     * 获取积分概览
     *
     * @param callBack
     */
    public void getScoreStatOutline(final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceSpreadUrl.getScoreStatOutline.getUrl());
        request.setNeedLoading(false);
        sendData(request, callBack);
    }
}
