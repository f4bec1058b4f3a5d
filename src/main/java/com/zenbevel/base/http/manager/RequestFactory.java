package com.zenbevel.base.http.manager;

import com.zenbevel.base.http.base.IRequestManager;

public class RequestFactory {

    public static IRequestManager getRequestManager() {
        // Always the single static instance, so headers and the builder are shared by all callers.
        return OkHttpRequestManager.instance;
    }

}
