/*
 * Builds translation-related requests and passes each one, with the caller's callback, to sendData
 * inherited from TServiceBaseHelper. Every public method creates a fresh TRequest, takes its URL
 * from a TServiceTranslateUrl constant, adds its fields and sends it, so no request state is kept
 * between calls. One instance is kept in a static field, and getInstance rebinds that instance's
 * context each time it is called.
 */
package com.garlafen.common.http.service;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.garlafen.common.http.service.api.TServiceTranslateUrl;

public class TServiceTranslateHelper extends TServiceBaseHelper {
    private static TServiceTranslateHelper instance;

    public static TServiceTranslateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TServiceTranslateHelper(context);
        }
        // Runs on every call, not only the first, so the shared instance always holds the context
        // passed by the most recent caller.
        instance.context = context;
        return instance;
    }

    public TServiceTranslateHelper(Context context) {
        super(context);
    }



    public void getTokenWithSpeech(TAsyncCallback callback) {
        getTokenWithTextAndSpeech(10002, "speechTranslator", callback);
    }

    public void getTokenWithText(TAsyncCallback callback) {
        getTokenWithTextAndSpeech(10001, "textTranslator", callback);
    }

    public void getSpeechToken(TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTranslateUrl.GetSpeechTokenUrl.getUrl());
        sendData(request, callback);
    }

    /**
     * Common body of getTokenWithText and getTokenWithSpeech. The two differ only in the command
     * id and the service name written into the request, and both hit the same
     * GetTokenWithTextAndSpeech URL.
     */
    private void getTokenWithTextAndSpeech(int commandId, String service, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTranslateUrl.GetTokenWithTextAndSpeech.getUrl());
        request.put("service", service);
        request.putCommandId(commandId);
        sendData(request, callback);
    }


    /**
     * 获取ocr识别key
     *
     * @param callback
     */
    public void getTokenWithSubscriptionKey(TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTranslateUrl.GetTokenWithSubscriptionKey.getUrl());
        request.put("service", "ocr");
        sendData(request, callback);
    }

    /**
     * 图片翻译
     *
     * @param toLan       翻译成的语言
     * @param imageUrl    翻译的图片
     * @param callback
     */
    public void TranslationImage(String toLan, String imageUrl, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTranslateUrl.TranslationImage.getUrl());
        request.put("toLan", toLan);
        request.put("imageUrl", imageUrl);
        sendData(request, callback);
    }

    /**
     * 检测剩余翻译数（语音翻译、图片翻译）
     *
     * @param callback
     */
    public void checkLimit(TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TServiceTranslateUrl.CheckLimit.getUrl());
        // The only request in this class that sets needLoading to false; the others leave
        // TRequest's default.
        request.setNeedLoading(false);
        sendData(request, callback);
    }
}
