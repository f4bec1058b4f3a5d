/*
 * Requests the video-play data from a TNewsApiUrl endpoint. Unlike the other helpers in this
 * package, it extends TServiceBaseHelper, so sendData and the context field come from that base
 * class. getInstance creates one shared helper on first use and replaces its context on each call.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.oldapi.api.TNewsApiUrl;
import com.garlafen.common.http.service.TServiceBaseHelper;

/** 行动派帮助类
 */
public class TCourseApiHelper extends TServiceBaseHelper {
    private static TCourseApiHelper instance = null;

    public static TCourseApiHelper getInstance(Context context){
        if (instance == null) {
            instance = new TCourseApiHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public TCourseApiHelper(Context context) {
        super(context);
    }

    /**
     * 从课堂中获取数据
     * @param callback
     */
    public void getVideoPlay(TAsyncCallback callback){
        // The request carries only the URL, with no parameters and no access token.
        TRequest request = new TRequest();
        request.setUrl( TNewsApiUrl.GetVideoPlay.getUrl());
        sendData(request, callback);
    }
}
