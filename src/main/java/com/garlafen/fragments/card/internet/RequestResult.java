/*
 * Callback contract shared by the network helpers: either one success value or an error message
 * string.
 */
package com.garlafen.fragments.card.internet;

public interface RequestResult<T> {
    void onSuccess(T data);

    void onError(String message);
}
