package com.zenbevel.ichat.call;

import com.alibaba.fastjson.JSONObject;

/**
 * OkHttp callback that hands the whole reply body, parsed as a JSON object, to the caller
 * without checking a result code (for replies that are not in the resultCode/resultMsg/data
 * form, or whose codes the caller reads itself). Both outcomes arrive on the main thread
 * (IChatBaseCallBack).
 */
public abstract class IChatCallBackNoVerify<T> extends IChatBaseCallBack<JSONObject> {
    public IChatCallBackNoVerify(Class<T> clazz) {
        // The reply is handed over whole, so the data class is not needed to parse it.
    }

    @Override
    JSONObject read(JSONObject json) {
        return json != null ? json : new JSONObject();
    }

    @Override
    public abstract void onResponse(JSONObject jsonObject);
}
