package com.tormenia.baselib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 与对象互转（Gson）
 */
public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /** Object to JSON. */
    public static String gsonString(Object object) {
        return GSON.toJson(object);
    }

    /** Object to JSON, the same as {@link #gsonString}. */
    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    /** JSON to an object of the class; null for empty input. */
    public static <T> T gsonToBean(String json, Class<T> cls) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return GSON.fromJson(json, cls);
    }

    /** A JSON array to a list of the class; an empty list for empty input. */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        if (json == null || json.trim().length() == 0) {
            return new ArrayList<>();
        }
        List<T> list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * The value under key in a JSON object, as text (a string value without quotes, any other
     * value as its JSON); null when the JSON or the key is missing.
     */
    public static String getNoteJsonString(String json, String key) {
        if (json == null || json.length() == 0 || key == null) {
            return null;
        }
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject object = root.getAsJsonObject();
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
