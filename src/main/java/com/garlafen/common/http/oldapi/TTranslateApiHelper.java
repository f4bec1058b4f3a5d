/*
 * Builds translation requests for text, speech, images and audio. Each method creates a TRequest,
 * picks an endpoint from TApiUrl or TTranslateApiUrl, puts the language codes and payload, and
 * hands it to sendData with the callback. The short overloads only fill a default value and
 * delegate to the full method, so the request is always built in one place per kind.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.util.StringUtil;
import com.garlafen.common.http.oldapi.api.TApiUrl;
import com.garlafen.common.http.oldapi.api.TTranslateApiUrl;

public class TTranslateApiHelper extends TBaseApiHelper {
    private static TTranslateApiHelper instance = null;

    /**
     * Lazily builds the shared instance and on every call overwrites its context with the
     * caller's.
     */
    public static TTranslateApiHelper getInstance(Context context) {
        if(instance == null ) {
            instance = new TTranslateApiHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public TTranslateApiHelper(Context context) {
        super(context);
    }


    public void translateToText(String originLanguage, String destLanguage, String text,
                                TAsyncCallback callback) {
        // Delegates with a fixed message id, so callers without their own id all send this same
        // value.
        translateToText(originLanguage, destLanguage, text, "3381eb11f45e4f459e20e0689cbeb84a", callback);
    }

    // 文本翻译
    public void translateToText(String originLanguage, String destLanguage, String text,
                                String messageId, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.UserTranslate.getUrl());
        request.put("access_token", getAccessToken());
        request.put("to", destLanguage);
        request.put("from", originLanguage);
        request.put("query", text);
        // The key here is lowercase "messageid", while textTranslateByAudio uses "messageId"; the
        // server sees them as sent.
        request.put("messageid", messageId);

        sendData(request, callback);
    }

    public void textToAudio(String myLanguage, String language, String text, TAsyncCallback callback){
        // Passes a null gender, which the full overload turns into "female".
        textToAudio(myLanguage, language, text, null, callback);
    }
    /**
     * 文本转语音
     */
    public void textToAudio(String origLanguageCode, String destLanguageCode, String text, String gender,TAsyncCallback callback){

        TRequest request = new TRequest();
        request.setUrl(TTranslateApiUrl.SpeechTextTranslationUrl.getUrl());
        request.put("access_token", getAccessToken());
        request.put("origLanguageCode", origLanguageCode);
        request.put("destLanguageCode", destLanguageCode);
        request.put("text", text);

        // An empty or null gender falls back to "female"; for example gender null sends
        // gender=female, while "male" is sent as is.
        request.put("gender", StringUtil.isEmpty(gender) ? "female" : gender);
        sendData(request, callback);
    }

    /**
     * 图片翻译
     */
    public void OCRTranslate(String destLanguageCode, String url, TAsyncCallback callback){
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.OCRTranslate.getUrl());
        // The source language is always "auto", so callers choose only the target language; no
        // access_token is put here.
        request.put("origLanguageCode", "auto");
        request.put("destLanguageCode", destLanguageCode);
        request.put("url", url);
        sendData(request, callback);
    }

    /**
     * 音频翻译
     */
    public void textTranslateByAudio(String to, String url, String messageId, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.UserTranslateAUDIO.getUrl());
        request.put("access_token", getAccessToken());
        request.put("to", to);
        // As with OCR, the source language is fixed to "auto".
        request.put("from", "auto");
        request.put("url", url);
        request.put("messageId", messageId);
        sendData(request, callback);
    }
}
