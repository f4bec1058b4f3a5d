/*
 * Builds a signed, URL-encoded query string from a parameter map. The map gets an os entry and is
 * serialized; that string plus the token is hashed by EncryptUtil.md5Encode, the hash is added as
 * sign, and the map is serialized again.
 */
package com.valratro.xuanhttplibrary.okhttp.base;

import com.tormenia.baselib.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class BaseRequest {

    protected static String signParam(Map<String, Object> params, String token) {
        if (params == null) return "";
        // getSignParam changes params in place, adding os and sign, so the caller's map holds both
        // afterwards.
        Map<String, Object> walletParam = getSignParam(params, token);
        return getRequestBodys(walletParam);
    }


    //新增公共参数
    public static Map<String, Object> addCommonParam(Map<String, Object> walletParams) {
        walletParams.put("os", "1");
        return walletParams;
    }

    public static Map<String, Object> getSignParam(Map<String, Object> paramMap, String token) {
        String sign = "";
        try {
            // The hash covers the map before sign is inserted, so sign never signs itself. Entry
            // order follows the map's iteration order, so the other side must serialize in the
            // same order.
            sign = EncryptUtil.md5Encode(getRequestBodys(addCommonParam(paramMap)) + token);

            paramMap.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramMap;
    }

    private static String getRequestBodys(Map<String, Object> apiparamsMap) {
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, Object> entry : apiparamsMap.entrySet()) {
            try {
                buffer.append("&");
                buffer.append(entry.getKey());
                buffer.append("=");
                buffer.append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Drops the leading ampersand. An empty map would throw StringIndexOutOfBoundsException
        // here, which signParam avoids because os is always added first.
        return buffer.toString().substring(1);
    }
}
