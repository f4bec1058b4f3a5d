package com.zenbevel.ichat.call;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ArrayResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback for the app's own API when data is a JSON array: the elements are parsed into
 * objects of the class given to the constructor and handed, with resultCode and resultMsg, to
 * the two abstract methods on the main thread.
 */
public abstract class IChatListCallBack<T> implements Callback {
    private final Handler mDelivery;
    private final Class<T> mClazz;

    public IChatListCallBack(Class<T> clazz) {
        this.mClazz = clazz;
        mDelivery = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i(HttpUtils.TAG, call.request().url() + " 服务器请求失败 " + e.getMessage());
        errorData(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.code() != 200) {
            Log.i(HttpUtils.TAG, "服务器请求异常 " + response.code());
            errorData(call, new Exception("服务器请求异常"));
            return;
        }
        final ArrayResult<T> result = new ArrayResult<>();
        try {
            String body = response.body().string();
            JSONObject jsonObject = JSON.parseObject(body);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            String data = jsonObject.getString("data");
            if (!TextUtils.isEmpty(data)) {
                result.setData(JSON.parseArray(data, mClazz));
            }
        } catch (Exception e) {
            Log.i(HttpUtils.TAG, "数据解析异常:" + e.getMessage());
            errorData(call, new Exception("数据解析异常"));
            return;
        }
        IChatCallBack.verifyToken(result.getResultCode());
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                onResponse(result);
            }
        });
    }

    private void errorData(final Call call, final Exception exception) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                onError(call, exception);
            }
        });
    }

    public abstract void onResponse(ArrayResult<T> result);

    public abstract void onError(Call call, Exception e);
}
