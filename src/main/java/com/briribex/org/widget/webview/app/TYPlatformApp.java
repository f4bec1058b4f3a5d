/*
 * Recognises URLs with the thirdPartApp scheme and turns one into a callback: the host names the
 * event, each query parameter goes into a map, and callid is read as an int. dealApp does not
 * check the scheme itself, so callers test with isThirdPartyApp first.
 */
package com.briribex.org.widget.webview.app;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 在js中调用 webview 接口。接口顶层为 thirdPartApp://
 */
public class TYPlatformApp {
    public static final String THIRD_PARTY_APP = "thirdPartApp";

    public static final String EVENT_OPENFUN = "openFun";//功能接口
    public static final String EVENT_GETPHOTO = "getPhoto";
    public static final String EVENT_GETDATA = "getData";//获取app数据方法
    public static final String EVENT_SETDATA = "setData";//设置app数据方法
    public static final String EVENT_OPENAPP = "openApp";
    public static final String EVENT_SHAREDATA = "shareData";
    public static final String EVENT_FUN_TYPE_AUTHORIZATION = "userAuthorization";//授权

    /**
     * 判断url是否是app的url
     */
    public static boolean isThirdPartyApp(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        return THIRD_PARTY_APP.equalsIgnoreCase(scheme);
    }

    /**
     * 解析url
     */
    public static void dealApp(String url, IDealCallback callback) {
        Uri uri = Uri.parse(url);//路径内容
        String event = uri.getHost();
        Set<String> parameterNames = uri.getQueryParameterNames();//参数集合

        Map<String, Object> params = new HashMap<>();
        for (String key : parameterNames) {
            String value = uri.getQueryParameter(key);
            Log.d("TYPlatform", "dealApp " + key + " = " + value);
            params.put(key, value);
        }

        int callid = 0;
        String callIdStr = (String) params.get("callid");
        // A missing callid makes parseInt(null) throw as well, so absent and non-numeric ids both
        // fall back to 0.
        try {
            callid = Integer.parseInt(callIdStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        callback.onDealCallback(event, callid, params);
    }
}
