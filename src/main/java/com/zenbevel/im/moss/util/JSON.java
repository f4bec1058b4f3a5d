package com.zenbevel.im.moss.util;

import com.google.gson.Gson;

/**
 * JSON of the IM packets, with Gson's field names (the same ones JsonSerializer writes).
 */
public class JSON {

    private static final Gson GSON = new Gson();

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
