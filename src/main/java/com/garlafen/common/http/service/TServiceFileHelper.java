/*
 * Requests storage credentials or tokens from three file-service endpoints. Each request is a bare
 * TRequest with no parameters, sent through the shared TServiceBaseHelper path. getInstance keeps
 * one instance and refreshes its context on each call.
 */
package com.garlafen.common.http.service;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.service.api.TServiceFileUrl;

public class TServiceFileHelper extends TServiceBaseHelper {
    private static TServiceFileHelper instance;

    public static TServiceFileHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TServiceFileHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public TServiceFileHelper(Context context) {
        super(context);
    }

    /**
     * No loading flag is set in any method here, so the TRequest default applies.
     */
    public void getTokenWithS3(TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceFileUrl.GetS3Token.getUrl());
        sendData(request, callBack);
    }

    public void getAwsAccessInfoWithS3(TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceFileUrl.GetAwsAccountAuth.getUrl());
        sendData(request, callBack);
    }

    public void getAliAccountAuth(TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceFileUrl.GetAliAccountAuth.getUrl());
        sendData(request, callBack);
    }

}
