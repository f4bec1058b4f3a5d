/*
 * Response callback that also reports progress as an amount done against a total.
 */
package com.briribex.common.http.async;

public interface TAsyncFileCallback extends TAsyncCallback {
    void onProgress(long progress, long total);
}
