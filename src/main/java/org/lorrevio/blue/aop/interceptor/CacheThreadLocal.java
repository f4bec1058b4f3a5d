package org.lorrevio.blue.aop.interceptor;

import java.util.List;

/**
 * The cache keys a write on this thread made stale, for the cache interceptor to clear.
 */
public class CacheThreadLocal {
    public static final ThreadLocal<List<String>> cacheKeyThreadLocal = new ThreadLocal<>();
}
