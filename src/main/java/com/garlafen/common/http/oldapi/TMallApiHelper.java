/*
 * Sends a single order lookup: getOrder puts the outtradeno value on the TApiUrl mall-order
 * endpoint and passes it to sendData, and the reply arrives through the callback. getInstance
 * creates one shared helper on first use and replaces its context on every call.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.oldapi.api.TApiUrl;

public class TMallApiHelper extends TBaseApiHelper {
    private static TMallApiHelper instance = null;

    public static TMallApiHelper getInstance(Context context){
        if (instance == null) {
            instance = new TMallApiHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public TMallApiHelper(Context context) {
        super(context);
    }

    /**
     * 获取订单详情
     * @param outtradeno
     * @param callback
     */
    public void getOrder(String outtradeno, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.MallGetOrder.getUrl());
        // The order number is the only key; no access token is added.
        request.put("outtradeno", outtradeno);
        sendData(request, callback);
    }
}
