/*
 * Requests a slider captcha: getSliderCaptcha sends a TRequest with no fields to the
 * TServiceSafeUrl address through the inherited sendData. getInstance hands out one shared
 * instance and replaces its context on each call.
 */
package com.garlafen.common.http.service;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.service.api.TServiceSafeUrl;

/**
 * 业务帮助类
 *
 */
public class TServiceSafeHelper extends TServiceBaseHelper {
    private static TServiceSafeHelper instance;

    public static TServiceSafeHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new TServiceSafeHelper(ctx);
        }

        instance.context = ctx;

        return instance;
    }

    public TServiceSafeHelper(Context ctx) {
        super(ctx);
    }

    /**
     * 获取滑块验证码
     *
     * @param callBack
     */
    public void getSliderCaptcha(final TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceSafeUrl.GetSliderCaptcha.getUrl());
        // The loading flag is switched off explicitly for this request.
        request.setNeedLoading(false);
        sendData(request, callBack);
    }


}
