package com.zenbevel.ichat.call;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback that hands the whole reply body, parsed as a JSON object, to the caller
 * without checking a result code (for replies that are not in the resultCode/resultMsg/data
 * form, or whose codes the caller reads itself). Both outcomes arrive on the main thread.
 */
public abstract class IChatCallBackNoVerify<T> implements Callback {
    private final Handler mDelivery;
    public IChatCallBackNoVerify(Class<T> clazz) {
        // The reply is handed over whole, so the data class is not needed to parse it.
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
            errorData(call, new Exception("服务器请求异常"));
            return;
        }
        final JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(response.body().string());
        } catch (Exception e) {
            Log.i(HttpUtils.TAG, "数据解析异常:" + e.getMessage());
            errorData(call, new Exception("数据解析异常"));
            return;
        }
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                onResponse(jsonObject != null ? jsonObject : new JSONObject());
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

    public abstract void onResponse(JSONObject jsonObject);

    public abstract void onError(Call call, Exception e);
}
