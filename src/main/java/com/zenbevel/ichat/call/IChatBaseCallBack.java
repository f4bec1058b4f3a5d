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
 * OkHttp callback for a JSON answer, shared by IChatCallBack, IChatListCallBack and
 * IChatCallBackNoVerify: the body is parsed as a JSON object, the subclass makes R of it (read),
 * and R, or the failure, is handed to the two abstract methods on the main thread.
 */
public abstract class IChatBaseCallBack<R> implements Callback {
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i(HttpUtils.TAG, call.request().url() + " 服务器请求失败 " + e.getMessage());
        errorData(call, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.code() != 200) {
            Log.i(HttpUtils.TAG, "服务器请求异常 " + response.code());
            response.close();
            errorData(call, new Exception("服务器请求异常"));
            return;
        }
        final R result;
        try {
            result = read(JSON.parseObject(response.body().string()));
        } catch (Exception e) {
            Log.i(HttpUtils.TAG, "数据解析异常:" + e.getMessage());
            errorData(call, new Exception("数据解析异常"));
            return;
        }
        mDelivery.post(() -> onResponse(result));
    }

    /**
     * What onResponse gets, made from the answer's JSON (null when the body was empty); runs on
     * the network thread, and an exception is a parse failure.
     */
    abstract R read(JSONObject json) throws Exception;

    private void errorData(final Call call, final Exception exception) {
        mDelivery.post(() -> onError(call, exception));
    }

    public abstract void onResponse(R result);

    public abstract void onError(Call call, Exception e);
}
