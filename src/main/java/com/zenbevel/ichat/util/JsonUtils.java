/*
 * Reads a string field from a fastjson object and falls back to an empty string.
 */
package com.zenbevel.ichat.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class JsonUtils {


    // 从 JSONObject 中取字符串值，取不到时返回空串
    public static String fromAt(JSONObject jObject, String mFromAt) {
        String formAts = "";
        if (jObject ==null ||  TextUtils.isEmpty(mFromAt)) return formAts;
        try {
            String formAt = jObject.getString(mFromAt);
            if (formAt != null) {
                formAts=formAt;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Returning from finally means any exception still yields "" after its stack trace is
            // printed. A null object, an empty key or a null value also give "".
            return formAts;
        }
    }
}
