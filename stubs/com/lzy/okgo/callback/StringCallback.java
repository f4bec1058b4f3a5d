// Stand-in for OkGo's StringCallback (com.lzy.net:okgo, not served by any registry): receives the body of
// a finished request as a String, onSuccess for a 2xx answer, onError otherwise (on the main thread).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
