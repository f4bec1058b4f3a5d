/*
 * Receives a non-null response on the main thread, before the callback runs.
 */
package com.briribex.common.http.async;

import com.briribex.common.http.TResponse;

public interface TAsyncCacheTask {
    void cacheTask(TResponse response);
}
