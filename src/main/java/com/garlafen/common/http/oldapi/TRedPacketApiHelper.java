/*
 * Opens and fetches red packets by id. Both methods build a TRequest carrying the access token and
 * the packet id under the key "id", and differ only in the endpoint: RedPacketOpen or
 * RedPacketGet. sendData sends the request and reports to the caller's callback.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.oldapi.api.TApiUrl;

public class TRedPacketApiHelper extends TBaseApiHelper {
    private static TRedPacketApiHelper instance = null;

    /**
     * Lazily creates one shared instance and overwrites its context on each call, so the most
     * recent caller's Context is the one kept.
     */
    public static TRedPacketApiHelper getInstance(Context context) {
        if(instance == null ) {
            instance = new TRedPacketApiHelper(context);
        }
        instance.context = context;
        return instance;
    }


    public TRedPacketApiHelper(Context context) {
        super(context);
    }


    public void open(String redId, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.RedPacketOpen.getUrl());
        request.put("access_token", getAccessToken());
        request.put("id", redId);
        sendData(request, callback);
    }

    /**
     * Same parameters as open; only the target URL changes, so a change to the parameter set must
     * be made in both methods.
     */
    public void get(String redId, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.RedPacketGet.getUrl());
        request.put("access_token", getAccessToken());
        request.put("id", redId);
        sendData(request, callback);
    }
}
