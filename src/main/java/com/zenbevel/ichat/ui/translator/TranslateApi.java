/*
 * Sends text to one of two translation endpoints over HTTP, with each reporting back through the
 * caller's IResponse, and also checks whether text parses as JSON. toTranslate builds a GET query
 * from a language-pair code, while loadTranslate posts form fields signed with the application's
 * access token.
 */
package com.zenbevel.ichat.ui.translator;

import android.net.Uri;
import android.text.TextUtils;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.im.moss.log.ULog;
import com.zenbevel.media.IResponse;
import com.zenbevel.media.OkHttpHelper;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class TranslateApi {
    /**
     * Returns false for null or empty input and for any text the Gson parser rejects; any other
     * input counts as valid.
     */
    public static boolean isGoodJson(String json) {
        if (TextUtils.isEmpty(json))
            return false;

        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    public static void toTranslate(String translateTxt, String localLanguage, String remoteLanguage, IResponse rep) {
        // A pair code joins the two language codes with "2", so ZH_CN and EN give ZH_CN2EN. EN and
        // JA give EN2JA, which is not in the list below and becomes AUTO.
        String type = localLanguage+"2"+remoteLanguage;
        ULog.d("toTranslate,type:"+type);
        // Only these language pairs are passed through; anything else is auto-detected
        if (type.equals("ZH_CN2EN") || type.equals("ZH_CN2JA") || type.equals("ZH_CN2KR")
                || type.equals("EN2ZH_CN") || type.equals("JA2ZH_CN") || type.equals("KR2ZH_CN")) {

        } else {
            type = "AUTO";
        }
        OkHttpHelper.get("http://fanyi.youdao.com/translate?&doctype=json"+"&type="+type+"&i=" + Uri.encode(translateTxt), rep);
    }

    public static void loadTranslate(String origLanguageCode, String destLanguageCode, String text, IResponse rep) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", MyApplication.getInstance().getAccessToken());
        params.put("origLanguageCode", origLanguageCode);
        params.put("destLanguageCode", destLanguageCode);
        params.put("text", text);
        params.put("gender", "none");
        OkHttpHelper.post(MyApplication.getInstance().getConfig().SPEECH_TEXT_TRANSLATION_URL, params, rep);
    }
}
