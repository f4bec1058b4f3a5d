/*
 * Hands out one shared JsonProcesser backed by fastjson.
 */
package org.lorrevio.core.serializable.json;

import com.alibaba.fastjson.JSON;

/**
 * The JSON processor (fastjson).
 */
public class JsonProcesserFactory {

    /**
     * A method reference fits here because JsonProcesser declares a single method.
     */
    private static final JsonProcesser PROCESSER = JSON::toJSONString;

    public static JsonProcesser getProcesser() {
        return PROCESSER;
    }
}
