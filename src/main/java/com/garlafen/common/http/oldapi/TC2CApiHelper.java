/*
 * Wraps single-chat message endpoints: deleting a cloud message, setting real-time translation
 * options, clearing history, asking the server to delete a message, and paging history from the
 * cloud. Each method fills a TRequest for one TApiUrl entry and passes it to the inherited
 * sendData, which signs and dispatches it. The two short realTimeTranslateMessage variants funnel
 * into the full form, which submits only non-empty fields, so each variant sends only the field it
 * sets.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;
import android.text.TextUtils;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.oldapi.api.TApiUrl;

public class TC2CApiHelper extends TBaseApiHelper {

    private static TC2CApiHelper instance = null;

    /**
     * Same shared-instance pattern as the other helpers: the context passed last is the one used.
     */
    public static TC2CApiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TC2CApiHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public TC2CApiHelper(Context context) {
        super(context);
    }

    /**
     * 删除云端消息
     */
    public void deleteChatMessage(String messageId, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.DeleteSingleChatMessage.getUrl());
        // Only some endpoints here put access_token in the body. The others get the access_token
        // header only when addHeaderPubParam finds a cached token and the request type is signed.
        request.put("access_token", getAccessToken());
        request.put("messageId", messageId);
        sendData(request, callback);
    }

    /**
     * 设置消息实时翻译的原文和译文显示
     */
    public void realTimeTranslateMessage(String toUserId, String textAndTranslation, TAsyncCallback callback) {
        // Passes null for the other two settings, so only textAndTranslation is submitted.
        this.realTimeTranslateMessage(toUserId, null, null, textAndTranslation, callback);
    }

    /**
     * 设置消息实时翻译channel语言类型
     */
    public void realTimeTranslateMessageTranslationLanguage(String toUserId, String translationLanguage, TAsyncCallback callback) {
        this.realTimeTranslateMessage(toUserId, null, translationLanguage, null, callback);
    }

    /**
     * 设置消息实时翻译，为空的参数不提交
     */
    public void realTimeTranslateMessage(String toUserId, String realTimeTranslation, String translationLanguage, String textAndTranslation, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.RealTimeTranslationSingle.getUrl());
        request.put("access_token", getAccessToken());
        request.put("toUserId", toUserId);
        // TextUtils.isEmpty treats null and "" alike, so an empty value is dropped rather than
        // sent as a blank field.
        if (!TextUtils.isEmpty(realTimeTranslation)) {
            request.put("realTimeTranslation", realTimeTranslation);
        }
        if (!TextUtils.isEmpty(translationLanguage)) {
            request.put("translationLanguage", translationLanguage);
        }
        if (!TextUtils.isEmpty(textAndTranslation)) {
            request.put("textAndTranslation", textAndTranslation);
        }
        sendData(request, callback);
    }

    /**
     * 清除单聊历史消息
     * "messageIds" 多个消息ID
     */
    public void deleteMessageHistorySingle(String messageIds, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.UserDelMultiChatMessage.getUrl());
        request.put("access_token", getAccessToken());
        // messageIds is sent as a single string; joining several IDs is left to the caller.
        request.put("messageIds", messageIds);
        sendData(request, callback);
    }

    /**
     * 通知服务器删除单聊消息
     */
    public void tigaseDeleteMessage(String messageId, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.ServerDeleteMessage.getUrl());
        request.put("messageId", messageId);
        // Fixed flag values are sent with every call, and no token is put in the body.
        request.put("delete", "2");
        request.put("type", "1");
        sendData(request, callback);
    }

    /**
     * 从服务器拉取消息
     * "oppositeUserId"    对方id
     * "pageIndex" 页码
     * "pageSize" 每页条数
     */
    public void getChatMessageByCloud(String oppositeUserId, String pageIndex, String pageSize, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.GetChatMsgNet.getUrl());
        request.put("oppositeUserId", oppositeUserId);
        // The "" + concatenation turns a null page value into the text "null".
        request.put("pageIndex", "" + pageIndex);
        request.put("pageSize", "" + pageSize);
        sendData(request, callback);
    }
}
