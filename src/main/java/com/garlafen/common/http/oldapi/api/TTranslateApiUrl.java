/*
 * Speech upload and text translation endpoints. getUrl returns a value as it is if it is already
 * an HTTP URL; otherwise it puts the translate API base from TAppConfig in front.
 */
package com.garlafen.common.http.oldapi.api;

import com.briribex.common.util.StringUtil;
import com.garlafen.common.config.TAppConfig;

//语音相关，翻译，上传录音，人声分离等
public enum TTranslateApiUrl {

    UploadRecorderUrl("api/speech/translateSpeech"),   //上传录音

    SpeechTextTranslationUrl("api/speech/translateText"),  //语音转文本翻译

    ;

    private String url;

    TTranslateApiUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        if (StringUtil.isHttpUrl(url)) return url;
        return TAppConfig.getTranslateApiUrl() + url;
    }
}
