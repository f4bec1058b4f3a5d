/*
 * Provides a per-instance key-value carrier with the same put, get-by-key, get-by-class-name and
 * get-as-text operations as `LiveContext`, but no shared instance. `getMap()` hands out a copy of
 * the entries rather than the live map.
 */
package com.zenbevel.ichat.module.ichatlive.content;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：服务承载数据类自定义的简易核心类
 */

public class ServiceResponse {
    /**
     * Public static but not final, so any code can reassign this key.
     */
    public static String RESPONSE = "response";

    private Map<String, Object> request = new HashMap<>();

    /**
     * 添加属性
     *
     * @param key    属性Key
     * @param object 属性Object
     */
    public ServiceResponse setAttribute(String key, Object object) {
        request.put(key, object);
        return this;
    }

    /**
     * 通过属性Key获取Value
     *
     * @param key 属性Key
     * @return 属性Value
     */
    public Object getAttribute(String key) {
        return request.get(key);
    }

    /**
     * 以Class名作为Key获取属性
     *
     * @param c c class对象
     * @return 属性Value
     */

    public <T> T getAttribute(Class<T> c) {
        // Looks up the value stored under `c.getName()`. The unchecked cast cannot fail here, so a
        // type mismatch shows up only where the caller uses the result.
        String key = c.getName();
        @SuppressWarnings("unchecked")
        T t = null;
        try {
            t = (T) getAttribute(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    public String getStringAttribute(String key) {
        // Returns the text "null" for a missing key or a null value.
        return String.valueOf(request.get(key));
    }

    /**
     * 获取responseMap
     *
     * @return 数据的副本
     */
    public Map<String, Object> getMap() {
        // Builds a new map on each call, so adding or removing entries in it leaves this object
        // unchanged, while the values themselves are shared, not copied.
        Map<String, Object> map = new HashMap<>();
        map.putAll(request);
        return map;
    }

    @Override
    public String toString() {
        return "Request{" +
                "request=" + request +
                '}';
    }
}
