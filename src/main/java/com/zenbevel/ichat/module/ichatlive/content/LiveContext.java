/*
 * Provides one process-wide key-value store for live-session data, reached through
 * `getLiveContext()`. Values go in one at a time, from a `Bundle`, or from another map, and every
 * setter returns `this` for chaining. They come out by string key, by class name, or as text.
 * `clearAllData()` swaps the shared instance for a new empty one.
 */
package com.zenbevel.ichat.module.ichatlive.content;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明：直播中自定义的简易实现的Context。
 */

public class LiveContext
{
    /**
     * Marked volatile so that, under double-checked locking, other threads never see a partly
     * built instance.
     */
    private static volatile LiveContext liveContext = null;

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static LiveContext getLiveContext() {
        if (null == liveContext) {
            synchronized (LiveContext.class) {
                if (null == liveContext) {
                    liveContext = new LiveContext();
                }
            }
        }
        return liveContext;
    }

    /**
     * Replaces the shared instance rather than emptying this map, so any reference fetched earlier
     * still sees the old data; callers should fetch again through `getLiveContext()`.
     */
    public void clearAllData() {
        liveContext = null;
        liveContext  = new LiveContext();
    }

    /**
     * A plain `HashMap`, so it accepts null keys and values, and a later put under the same key
     * overwrites the earlier value.
     */
    private Map<String, Object> liveContent = new HashMap<>();

    /**
     * 添加属性
     *
     * @param key    属性Key
     * @param object 属性Object
     */
    public LiveContext setAttribute(String key, Object object) {
        liveContent.put(key, object);
        return this;
    }

    /**
     * 添加Bundle中的数据
     *
     * @param bundle bundle
     */
    public LiveContext setAttributes(Bundle bundle) {
        // Copies each bundle entry through `setAttribute`, so keys already present are overwritten
        // by the bundle's values.
        for (String key : bundle.keySet()) {
            setAttribute(key, bundle.get(key));
        }
        return this;
    }

    /**
     * 以Class名作为Key获取属性
     *
     * @param c      c class对象
     * @return 属性Value
     */

    public <T> T getAttribute(Class<T> c) {
        // The key is the fully qualified class name, for example "java.lang.String" for
        // `String.class`. A value is found only if it was stored under exactly that name. Because
        // of erasure the cast is not checked here, so a wrong type fails where the caller uses the
        // result.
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

    /**
     * 添加属性
     *
     * @param liveContent bean 直播用的Context数据
     */
    public LiveContext setAttributes(Map<String, Object> liveContent) {
        this.liveContent.putAll(liveContent);
        return this;
    }

    /**
     * 通过属性Key获取Value
     *
     * @param key 属性Key
     * @return 属性Value
     */
    public Object getAttribute(String key) {
        return liveContent.get(key);
    }
    public String getStringAttribute(String key) {
        // A missing key yields the four-letter string "null" rather than null, because
        // `String.valueOf` formats a null reference that way.
        return String.valueOf(liveContent.get(key));
    }

    @Override
    public String toString() {
        return "LiveContent{" +
                "liveContent=" + liveContent +
                '}';
    }
}
