/*
 * Sends a shake request that carries the caller's coordinates. getInstance keeps one shared
 * instance and rebinds its context on every call.
 */
package com.garlafen.common.http.service;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.service.api.TServiceShakeUrl;

/**
 * 业务帮助类
 *
 */
public class TServiceShakeHelper extends TServiceBaseHelper {

    private static TServiceShakeHelper instance;

    public static TServiceShakeHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new TServiceShakeHelper(ctx);
        }

        instance.context = ctx;

        return instance;
    }

    public TServiceShakeHelper(Context ctx) {
        super(ctx);
    }

    /**
     * 调用API 摇一摇
     *
     * @param lat              纬度,保留五位小数
     * @param lng              经度,保留五位小数
     * @param iCallimBackResBean
     */
    public void shake(double lat, double lng, TAsyncCallback iCallimBackResBean) {
        // The coordinates go out as a two-element string array, longitude first and latitude
        // second, each rounded to five decimals. For example, lat 31.230416 and lng 121.473701
        // give ["121.47370", "31.23042"]. The array is put under the single key location.
        String[] arrays = new String[2];
        arrays[0] = String.format("%.5f", lng);
        arrays[1] = String.format("%.5f", lat);

        TRequest request = new TRequest();
        request.setUrl(TServiceShakeUrl.Shake.getUrl());
        request.put("location", arrays);
        request.setNeedLoading(true);
        sendData(request, iCallimBackResBean);
    }

}
