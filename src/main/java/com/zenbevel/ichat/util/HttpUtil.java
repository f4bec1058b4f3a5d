package com.zenbevel.ichat.util;

import android.content.Context;
import android.text.TextUtils;

import com.briribex.common.util.MD5Util;
import com.garlafen.common.config.TCached;
import com.lzy.okgo.model.HttpHeaders;
import com.zenbevel.ichat.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Link checks (isURl, getCompleteURl from {@link com.briribex.common.util.HttpUtil}) and the
 * common headers of the requests sent through OkGo.
 */
public class HttpUtil extends com.briribex.common.util.HttpUtil {

    /**
     * The common request headers, the same set the API helpers send: the access token of the
     * login user (when there is one), language, time in seconds, device serial number, app
     * version and "sign", the MD5 of token, language, serial number, time and version in that
     * order. With signParams the parameters are signed as well: "paramMd5" is the MD5 of
     * "k1=v1&k2=v2..." with the names in ascending order (of "" when there are none).
     */
    public static HttpHeaders getHeaDers(boolean signParams, Map<String, String> params) {
        Context context = MyApplication.getContext();
        HttpHeaders headers = new HttpHeaders();
        String accessToken = TCached.getInstance().getAccessToken();
        String language = LocaleHelper.getPersistedData(context, Locale.getDefault().getLanguage());
        String serialNo = DeviceInfoUtil.getDeviceId(context);
        int version = DeviceInfoUtil.getVersionCode(context);
        long time = System.currentTimeMillis() / 1000;
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("access_token", accessToken);
        }
        headers.put("language", language);
        headers.put("time", String.valueOf(time));
        headers.put("serialNo", serialNo);
        headers.put("version", String.valueOf(version));
        String source = (accessToken == null ? "" : accessToken) + language + serialNo + time + version;
        headers.put("sign", MD5Util.toMD5(source));
        if (signParams) {
            headers.put("paramMd5", MD5Util.toMD5(joinSorted(params)));
        }
        return headers;
    }

    private static String joinSorted(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(params.get(key));
        }
        return sb.toString();
    }
}
