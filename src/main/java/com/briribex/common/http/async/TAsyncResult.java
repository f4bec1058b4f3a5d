package com.briribex.common.http.async;

/**
 * Listener with separate paths for a result and an error message.
 */
public interface TAsyncResult<T> {
    void onResultSuccess(T object);

    void onResultError(String msg);
}
