/*
 * Callback shapes for the two layers: module listeners only receive a successful HTTP response,
 * presenter listeners also get an error signal.
 */
package com.zenbevel.ichat.module.ichatlive.presenter;

import com.zenbevel.ichat.module.ichatlive.content.ServiceResponse;

public class LiveResultCallback {

    public interface LiveModuleHttpListener {
        void onHTTPDaoSuccess(ServiceResponse serviceResponse);
    }

    public interface LivePresenterHttpListener {
        void onSuccess(ServiceResponse serviceResponse);
        void onError();
    }
}
