/*
 * Builds requests for outside services and hands each one to the inherited sendData: a WeChat
 * OAuth code exchange, a list-style text translation POST, and a GET to a fixed URL. getInstance
 * keeps one shared instance but replaces its context on every call, so dialogs and headers use the
 * latest caller's context. The translation path splits the text by line and sends each line as its
 * own Text entry within a single POST.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class T3thApiHelper extends TBaseApiHelper {

    private static T3thApiHelper instance = null;

    /**
     * Each call stores the given context as it is, so a null passed here is kept rather than
     * replaced with the application instance as the constructor does.
     */
    public static T3thApiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new T3thApiHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public T3thApiHelper(Context context) {
        super(context);
    }

    /**
     * 获取微信 token
     */
    public void getWechatAccessToken(String code, TAsyncCallback callback) {
        // Appends the caller's authorization code to a fixed query string. The reply reaches the
        // caller's callback through sendData.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=" + "YOUR_WECHAT_APP_ID" +
                "&secret=" + "YOUR_WECHAT_APP_SECRET" +
                "&code=" + code + "" +
                "&grant_type=authorization_code";
        TRequest request = new TRequest();
        request.setUrl(url);
        sendData(request, callback);
    }

    /**
     * 文本翻译成文本 字符串先按照 \n 拆分后循环调用
     * @param subscriptionKey 订阅id key
     * @param region          区域
     * @param host            请求网址
     * @param from            当前语种
     * @param to              需要翻译的目标语种
     * @param text            需要翻译的目标文字
     * @param callback        回调
     */
    public void textTranslateToText(String subscriptionKey, String region,
                                    String host, String from, String to, String text, TAsyncCallback callback) {
        // Splits on \n so that each line becomes one list entry. For example, "Hi\nBye" yields
        // "Hi" and "Bye", and "Hi\n" yields only "Hi", because split drops trailing empty strings.
        textTranslateToText(subscriptionKey, region, host, from, to, text.split("\n"), callback);
    }

    public void textTranslateToText(String subscriptionKey, String region,
                                    String host, String from, String to, String[] strings, TAsyncCallback callback) {
        // host must already contain a query string, since parameters are appended with &. An empty
        // from, or the value "auto", is left out. For example, host "h?v=3", from "en" and to "fr"
        // give "h?v=3&from=en&to=fr&textType=html".
        if (!StringUtil.isEmpty(from) && !from.equals("auto")) {
            host = host + "&from=" + from;
        }
        if (!StringUtil.isEmpty(to)) {
            host = host + "&to=" + to;
        }
        TRequest request = new TRequest();
        request.setUrl(host + "&textType=html");
        request.putHeader("Ocp-Apim-Subscription-Key", subscriptionKey);
        request.putHeader("Ocp-Apim-Subscription-Region", region);
        request.putHeader("Authorization", "Bearer " + subscriptionKey);

        // Request_HttpPostList makes addHeaderPubParam skip the signed header set, so only the
        // three headers above and the common headers are sent.
        request.setRequestType(TRequest.RequestType.Request_HttpPostList);
        // All lines go into one request, in input order.
        for (String string : strings) {
            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("Text", string);
            request.add(stringMap);
        }
        sendData(request, callback);
    }

    // test
    public void goTestGoogle(TAsyncCallback callback) {
        // Uses a 1000 ms connect timeout and shows a loading dialog; the response is passed
        // straight to the callback.
        TRequest request = new TRequest();
        request.setUrl("https://www.google.com/");
        request.setRequestType(TRequest.RequestType.Request_HttpGet);
        request.setConnectTimeout(1000L);
        request.setNeedLoading(true);
        sendData(request, callback);
    }
}
