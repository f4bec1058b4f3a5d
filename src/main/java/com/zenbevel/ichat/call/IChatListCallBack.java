package com.zenbevel.ichat.call;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

/**
 * OkHttp callback for the app's own API when data is a JSON array: the elements are parsed into
 * objects of the class given to the constructor and handed, with resultCode and resultMsg, to
 * the two abstract methods on the main thread (IChatBaseCallBack).
 */
public abstract class IChatListCallBack<T> extends IChatBaseCallBack<ArrayResult<T>> {
    private final Class<T> mClazz;

    public IChatListCallBack(Class<T> clazz) {
        this.mClazz = clazz;
    }

    @Override
    ArrayResult<T> read(JSONObject json) {
        ArrayResult<T> result = new ArrayResult<>();
        result.setResultCode(json.getIntValue("resultCode"));
        result.setResultMsg(json.getString("resultMsg"));
        String data = json.getString("data");
        if (!TextUtils.isEmpty(data)) {
            result.setData(JSON.parseArray(data, mClazz));
        }
        IChatCallBack.verifyToken(result.getResultCode());
        return result;
    }

    @Override
    public abstract void onResponse(ArrayResult<T> result);
}
