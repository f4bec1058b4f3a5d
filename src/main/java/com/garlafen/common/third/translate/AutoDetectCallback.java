/*
 * Callback for recognition, reporting interim text, a final result with its detected language, or
 * cancellation.
 */
package com.garlafen.common.third.translate;

import com.briribex.common.http.async.TAsyncCallback;

public interface AutoDetectCallback extends TAsyncCallback {

    void onRecognized(String language, String result);

    void onRecognizing(String str);

    void onCanceled(int type);
}
