/*
 * Sends a single request: loadEmojiList puts the access token and a user id on the TApiUrl
 * collection-list endpoint and hands the request to the inherited sendData, and the reply comes
 * back through the callback. getInstance keeps one shared helper and replaces its context on every
 * call.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.oldapi.api.TApiUrl;

public class TCollectionApiHelper extends TBaseApiHelper {
    private static TCollectionApiHelper instance = null;

    public static TCollectionApiHelper getInstance(Context context){
        if (instance == null) {
            instance = new TCollectionApiHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public TCollectionApiHelper(Context context) {
        super(context);
    }

    /**
     * 加载表情列表
     * @param userId
     * @param callback
     */
    public void loadEmojiList(String userId, TAsyncCallback callback){
        // userId is put exactly as given; nothing here checks it for null or empty.
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.CollectionList.getUrl());
        request.put("access_token", getAccessToken());
        request.put("userId", userId);
        sendData(request, callback);
    }
}
