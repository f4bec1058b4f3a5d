/*
 * Registers and removes the push token, loads the Q&A list and submits user feedback. Every method
 * here builds a TRequest from TServiceTokenUrl or TServiceQuestionFebackUrl. Each sends it through
 * the three-argument sendData with null as the last argument, unlike the other helpers.
 * getInstance keeps one shared instance and rebinds its context on each call.
 */
package com.garlafen.common.http.service;

import android.app.Activity;
import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.base.TReturnObjectType;
import com.garlafen.common.http.service.api.TServiceQuestionFebackUrl;
import com.garlafen.common.http.service.api.TServiceTokenUrl;

/**
 * 业务帮助类
 *
 */
public class TServiceTokenHelper extends TServiceBaseHelper {
    private static TServiceTokenHelper instance;

    /**
     * Builds the instance once; each later call replaces its context with ctx.
     */
    public static TServiceTokenHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new TServiceTokenHelper(ctx);
        }

        instance.context = ctx;

        return instance;
    }

    public TServiceTokenHelper(Context ctx) {
        super(ctx);
    }

    /**
     * SetPushToken
     * 变量			说明
     * channelId	渠道ID
     * pushToken	推送的Token
     *
     * @param channelId
     * @param pushToken
     * @param callBack
     */
    public void setPushToken(String channelId, String pushToken, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTokenUrl.SetPushToken.getUrl());
        request.put("channelId", channelId);
        request.put("pushToken", pushToken);
        // version goes out as the string "2" here, while loadQAList puts an int.
        request.put("version", "2");
        sendData(request, callBack, null);
    }

    /**
     * delToken 删除token
     *
     * @param pushToken
     * @param callBack
     */
    public void delToken(String pushToken, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTokenUrl.delToken.getUrl());
        sendData(request, callBack, null);
    }

    /**
     * loadQAList 加载问答列表
     *
     * @param languageType 语言版本
     * @param callBack
     */
    public void loadQAList(Activity ctx, String languageType, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceQuestionFebackUrl.LoadQAList.getUrl());
        request.put("language", languageType);
        request.put("version", 501);
        sendData(request, callBack, null);
    }

    /**
     * 上传意见
     *
     * @param userId     用户标识
     * @param userInfo   意见内容
     * @param phone      手机号码
     * @param imagesInfo 图片url
     * @param callBack
     */
    public void feedback(String userId, String userInfo, String phone, String imagesInfo, TAsyncCallback callBack) {
        // Unlike the form-style requests above, this one is sent as a JSON POST, with return
        // object type Result and match code 1. The language comes from getCurrentLanguage, not
        // from a parameter.
        TRequest request = new TRequest();
        request.setUrl(TServiceQuestionFebackUrl.SubmitOpinion.getUrl());
        request.put("language", getCurrentLanguage());
        // The field keys are userid, opiname, phone and opinimg, so the user's text is sent as
        // opiname and the image info as opinimg.
        request.put("userid", userId);
        request.put("opiname", userInfo);
        request.put("phone", phone);
        request.put("opinimg", imagesInfo);
        request.setRequestType(TRequest.RequestType.Request_HttpPostJson);
        request.setReturnObjectType(TReturnObjectType.Result);
        request.setMatchCode(1);
        request.setNeedLoading(true);
        sendData(request, callBack, null);
    }

}
