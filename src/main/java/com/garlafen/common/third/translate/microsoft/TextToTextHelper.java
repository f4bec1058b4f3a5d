/*
 * Sends text translation requests through T3thApiHelper with the stored token, region and service
 * URL, then reshapes the parsed results into a JSON TResponse. execTextTranslate joins every
 * translation whose target contains destLanguage into one space-separated string.
 * execTextTranslateArray keeps those translations as a list. Both take the detected source
 * language from the last result that has one and clear the token after a successful parse. The
 * single-string variant calls back only for non-empty text and forwards the raw response when
 * parsing fails. The array variant calls back on every successful parse and not at all when
 * parsing fails.
 */
package com.garlafen.common.third.translate.microsoft;

import android.content.Context;

import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.utils.JsonTools;
import com.briribex.common.util.StringUtil;
import com.garlafen.common.http.oldapi.T3thApiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextToTextHelper {

    private String region = "";

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Default endpoint with api-version 3.0; setServiceUrl can replace it.
     */
    private String serviceUrl = "https://api.cognitive.microsofttranslator.com/translate?api-version=3.0";

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    private Context context;

    public void setContext(Context ctx) {
        context = ctx;
    }

    public TextToTextHelper(Context ctx) {
        context = ctx;
    }

    public void setTokenWithText(String token) {
        this.tokenWithText = token;
    }

    public String getTokenWithText() {
        return tokenWithText;
    }

    /**
     * Cleared to an empty string after each successfully parsed response, so a fresh token is
     * needed for every request.
     */
    private String tokenWithText;

    private static TextToTextHelper instance;

    public static TextToTextHelper getInstance(Context context) {

        if (instance == null) {
            instance = new TextToTextHelper(context);
        }

        instance.context = context;

        return instance;
    }

    private void clearToken() {
        setTokenWithText("");
    }

    /**
     * The String parameter named context shadows the field, so this.context is what reaches
     * T3thApiHelper.
     */
    public void execTextTranslate(String orgLanguage, String destLanguage, String context, TAsyncCallback callBack) {

        T3thApiHelper.getInstance(this.context).textTranslateToText(getTokenWithText(), region,
                serviceUrl, orgLanguage, destLanguage, context, new TAsyncCallback() {
                    @Override
                    public void response(TResponse response) {

                        // A null parse result passes the original response to the callback and
                        // leaves the token in place.
                        List<TextToTextResult> result = response.parseListByData(TextToTextResult.class);

                        if (result != null) {

                            // Each matching translation is appended with a trailing space. For
                            // example, "Hola" and "mundo" give "Hola mundo " including the final
                            // space.
                            String destText = "";
                            String origLan = "";

                            for (TextToTextResult textToTextResult : result) {
                                for (TextTranslationItem item : textToTextResult.getTranslations()) {
                                    // A substring match, so destLanguage "zh" accepts a target of
                                    // "zh-Hans".
                                    if (item.getTo().contains(destLanguage)) {
                                        destText += item.getText() + " ";
                                    }
                                }

                                // Overwritten on each result that has a detection, so the last one
                                // wins.
                                if (textToTextResult.getDetectedLanguage() != null) {
                                    origLan = textToTextResult.getDetectedLanguage().getLanguage();
                                }
                            }

                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("destText", destText);
                            dataMap.put("origLanguageCode", origLan);

                            Map<String, Object> map = new HashMap<>();
                            map.put("resultCode", 1);
                            map.put("data", dataMap);

                            TResponse response1 = new TResponse();
                            response1.setEntity(JsonTools.getJsonString(map));

                            // Empty text sends no callback at all, although the token is still
                            // cleared below.
                            if (!StringUtil.isEmpty(destText)) {
                                if (callBack != null) {
                                    callBack.response(response1);
                                }
                            }

                            clearToken();
                        } else if (callBack != null) {
                            callBack.response(response);
                        }
                    }
                });

    }

    /**
     * Same request path as execTextTranslate, but the String array goes to the array overload of
     * textTranslateToText.
     */
    public void execTextTranslateArray(String orgLanguage, String destLanguage, String[] context, TAsyncCallback callBack) {

        T3thApiHelper.getInstance(this.context).textTranslateToText(getTokenWithText(), region,
                serviceUrl, orgLanguage, destLanguage, context, new TAsyncCallback() {
                    @Override
                    public void response(TResponse response) {

                        // When parsing yields null, neither the callback nor clearToken runs.
                        List<TextToTextResult> result = response.parseListByData(TextToTextResult.class);

                        if (result != null) {

                            List<String> textArrays = new ArrayList<>();
                            String origLan = "";

                            for (TextToTextResult textToTextResult : result) {
                                for (TextTranslationItem item : textToTextResult.getTranslations()) {
                                    // One entry per matching translation, kept in response order.
                                    if (item.getTo().contains(destLanguage)) {
                                        textArrays.add(item.getText());
                                    }
                                }

                                if (textToTextResult.getDetectedLanguage() != null) {
                                    origLan = textToTextResult.getDetectedLanguage().getLanguage();
                                }
                            }

                            Map<String, Object> dataMap = new HashMap<>();
                            dataMap.put("destText", textArrays);
                            dataMap.put("origLanguageCode", origLan);

                            Map<String, Object> map = new HashMap<>();
                            map.put("resultCode", 1);
                            map.put("data", dataMap);

                            TResponse response1 = new TResponse();
                            response1.setEntity(JsonTools.getJsonString(map));

                            // Called even when no translation matched, with destText as an empty
                            // list.
                            if (callBack != null) {
                                callBack.response(response1);
                            }


                            clearToken();
                        }
                    }
                });

    }

}
