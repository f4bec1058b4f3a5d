/*
 * Pins or unpins a message on the server. topupMemory builds a TRequest for the TimeIsTop URL with
 * the access token, the message id and the caller's top value, and hands it to sendData together
 * with the callback.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.oldapi.api.TApiUrl;

public class TMemoryApiHelper extends TBaseApiHelper {
    private static TMemoryApiHelper instance = null;

    /**
     * Creates the shared instance only on the first call. Every call then stores the given Context
     * on it, so the latest caller's Context replaces earlier ones.
     */
    public static TMemoryApiHelper getInstance(Context context) {
        if(instance == null) {
            instance = new TMemoryApiHelper(context);
        }
        instance.context = context;
        return instance;
    }


    public TMemoryApiHelper(Context context) {
        super(context);
    }

    public void topupMemory(String msgId, String top, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.TimeIsTop.getUrl());
        request.put("access_token", getAccessToken());
        request.put("msgId", msgId);
        request.put("top", top);

        sendData(request, callback);
    }
}
