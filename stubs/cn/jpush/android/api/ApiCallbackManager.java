// Stand-in for cn.jpush.android.api.ApiCallbackManager: JPush's API callback registry; no API call is ever pending.
package cn.jpush.android.api;

import android.content.Context;


public class ApiCallbackManager {
    private static final ApiCallbackManager INSTANCE = new ApiCallbackManager();

    public static ApiCallbackManager getInstance() {
        return INSTANCE;
    }

    public void notifyCallbacks(Context context) {
    }
}
