/*
 * Returns the OkHttpRequestManager singleton typed as IRequestManager.
 */
package com.valratro.xuanhttplibrary.okhttp.manager;

import com.valratro.xuanhttplibrary.okhttp.base.IRequestManager;

public class RequestFactory {

    public static IRequestManager getRequestManager() {
        return OkHttpRequestManager.instance;
    }
}
