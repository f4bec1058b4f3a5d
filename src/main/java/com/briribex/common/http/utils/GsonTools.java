package com.briribex.common.http.utils;

import com.tormenia.baselib.utils.GsonUtil;

import java.util.List;

/**
 * JSON 与对象互转：the same as {@link GsonUtil}, plus the array parser of the old API.
 */
public class GsonTools extends GsonUtil {

    /** A JSON array to a list of the class. */
    public static <T> List<T> parserJsonToArrayBeans(String json, Class<T> cls) {
        return jsonToList(json, cls);
    }
}
