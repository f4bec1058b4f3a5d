/*
 * Requests audio/video call tokens and the room's waiting or in-call user list from the endpoints
 * in TAVCallApiUrl. Each method puts the room name plus user or type fields into a request and
 * hands it to the inherited sendData, which adds headers and delivers the response to the
 * callback. getInstance reuses one instance and overwrites its context on every call.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.oldapi.api.TAVCallApiUrl;

/**
 * 视音频接口助手
 *
 */
public class TAVCallApiHelper extends TBaseApiHelper {


    private static TAVCallApiHelper instance = null;

    public static TAVCallApiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TAVCallApiHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public TAVCallApiHelper(Context context) {
        super(context);
    }

    /**
     * 单聊视音频获取token
     */
    public void getChatTokenWithSingleChat(String roomName, String userId, String permission, TAsyncCallback callback) {
        // The single and group token requests send the same three fields and differ only in the
        // target URL.
        TRequest request = new TRequest();
        request.setUrl(TAVCallApiUrl.AVCallGetTokenSingle.getUrl());
        request.put("roomName", roomName);
        request.put("userId", userId);
        request.put("permission", permission);
        sendData(request, callback);
    }

    /**
     * group视音频获取token
     */
    public void getChatTokenWithGroupChat(String roomName, String userId, String permission, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TAVCallApiUrl.AVCallGetTokenGroup.getUrl());
        request.put("roomName", roomName);
        request.put("userId", userId);
        request.put("permission", permission);
        sendData(request, callback);
    }


    /**
     * 获取音频正在等待或者通话的人
     */
    public void getRoomQiNiuOnlineUsers(String roomName, String type, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TAVCallApiUrl.AVCallRoomQiNiuOnlineUsers.getUrl());
        request.put("roomName", roomName);
        request.put("type", type);
        // Only this call shows a loading dialog, and sendData displays it only when the context is
        // an Activity.
        request.setNeedLoading(true);
        sendData(request, callback);
    }
}
