/*
 * Reports a finished growth task by sending its taskCode to the FinishedTaskOrder endpoint through
 * TServiceBaseHelper, which handles the method, version query and reply codes. getInstance reuses
 * one instance and replaces its context on every call.
 */
package com.garlafen.common.http.service;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.service.api.TServiceGrowthUrl;

public class TServiceGrowthHelper extends TServiceBaseHelper {
    private static TServiceGrowthHelper instance;

    public static TServiceGrowthHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TServiceGrowthHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public TServiceGrowthHelper(Context context) {
        super(context);
    }

    public void finishedTaskOrder(String taskCode, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceGrowthUrl.FinishedTaskOrder.getUrl());
        request.put("taskCode", taskCode);
        sendData(request, callBack);
    }
}
