/*
 * Generic callback that delivers one successfully produced result object of type T.
 */
package com.briribex.common.http.async;

public interface TAsyncDataResult<T> {
    void onResultSuccess(T object);
}
