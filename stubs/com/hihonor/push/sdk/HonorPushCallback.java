// Stand-in for HonorPushCallback of the Honor push SDK (not served by any registry): the answer to a request.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
