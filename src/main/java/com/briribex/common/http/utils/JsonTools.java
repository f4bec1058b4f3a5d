/*
 * Converts between JSON text and Java strings, beans, lists and maps, mostly through fastjson,
 * with Gson as a second try in one method. The parsing methods return null for null or empty input
 * and for any parse failure. All of them except the bean method log the exception message under
 * the "waiter" tag. Callers must therefore null-check results rather than catch exceptions.
 */
package com.briribex.common.http.utils;

import android.graphics.pdf.PdfDocument;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.briribex.common.log.TLogUtils;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class JsonTools {

    /**
     * Parses a JSON array into strings. A null or empty string skips parsing and gives null, as
     * does malformed text after its message is logged.
     */
    public static List<String> getStringList(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return JSON.parseArray(json, String.class);
            } catch (Exception e) {

                TLogUtils.i("waiter", e.getLocalizedMessage());
                return null;
            }
        }
        return null;
    }


    public static <T> T getBean(String json, Class<T> clazz) {
        if (!TextUtils.isEmpty(json)) {
            try {
                // fastjson is tried first; only if it throws is the same text retried with a new
                // Gson instance. Null is returned when both fail, with nothing logged.
                return JSON.parseObject(json, clazz);
            } catch (Exception e) {
                try {
                    Gson gson = new Gson();
                    return gson.fromJson(json, clazz);
                } catch (Exception e2) {
                    return null;
                }
            }

        }

        return null;
    }

    // Page parsing is not supported; always returns null.
    public static <T> PdfDocument.Page getPageList(String json, Class<T> clazz) {
        TextUtils.isEmpty(json);
        return null;
    }

    public static String getJsonString(Object object) {
        // A null object yields the empty string, while a serialization failure falls through to
        // null, so callers must handle both results.
        if (object == null) {
            return "";
        }
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {

            TLogUtils.i("waiter", e.getLocalizedMessage());
        }
        return null;
    }


    /**
     * Follows the same contract as getStringList, but fastjson binds each array element to clazz.
     */
    public static <T> List<T> getBeanList(String json, Class<T> clazz) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return JSON.parseArray(json, clazz);
            } catch (Exception e) {
                TLogUtils.i("waiter", e.getLocalizedMessage());

                return null;
            }
        }
        return null;
    }

    public static List<Map<String, Object>> getBeanMapList(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                // The anonymous TypeReference subclass carries the generic list-of-maps type at
                // runtime, which a plain Class argument cannot express.
                List<Map<String, Object>> maps = JSON.parseObject(json, new TypeReference<List<Map<String, Object>>>() {
                });
                return maps;
            } catch (Exception e) {
                TLogUtils.i("waiter", e.getLocalizedMessage());

                return null;
            }
        }
        return null;
    }
    public static Map<Object, Object> getBeanMapObject(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                // Unlike getBeanMapList, this expects a single JSON object, read through a
                // TypeReference into a map with Object keys. Any failure is logged and returns
                // null.
                Map<Object, Object> maps = JSON.parseObject(json,
                        new TypeReference<Map<Object, Object>>() {
                        });
                return maps;
            } catch (Exception e) {
                TLogUtils.i("waiter", e.getLocalizedMessage());

                return null;
            }
        }
        return null;
    }
}
