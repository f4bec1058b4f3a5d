package com.briribex.common.http.async;

/**
 * Listener with separate paths for a result and an error message.
 */
public interface TAsyncResult<T> extends com.garlafen.fragments.card.internet.RequestResult<T> {
    void onResultSuccess(T object);

    void onResultError(String msg);

    // Lets a TAsyncResult serve the helpers that take a RequestResult.
    @Override
    default void onSuccess(T data) {
        onResultSuccess(data);
    }

    @Override
    default void onError(String message) {
        onResultError(message);
    }
}
