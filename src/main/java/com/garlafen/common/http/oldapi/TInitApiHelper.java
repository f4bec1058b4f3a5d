/*
 * Sends one request: setServiceNotice puts only the access token on the TApiUrl ServerNotice
 * endpoint, passes it to sendData, and the result comes back through the callback. getInstance
 * creates one shared helper on first use and replaces its context on each call.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.oldapi.api.TApiUrl;

public class TInitApiHelper extends TBaseApiHelper {
    private static TInitApiHelper instance = null;

    public static TInitApiHelper getInstance(Context context){
        if (instance == null) {
            instance = new TInitApiHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public TInitApiHelper(Context context) {
        super(context);
    }

    /**
     * 设置服务公告状态已经查看过了
     * @param callback
     */
    public void setServiceNotice(TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.ServerNotice.getUrl());
        request.put("access_token", getAccessToken());
        sendData(request, callback);
    }
}
