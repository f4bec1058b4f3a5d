/*
 * Receives the finished, non-null response on the main thread after any caching step.
 */
package com.briribex.common.http.async;

import com.briribex.common.http.TResponse;

public interface TAsyncCallback {
    public abstract void response(TResponse response);
}
