/*
 * Adapts an OkHttp callback to a JSON reply made of returncode, returnmsg and a data array.
 * onResponse parses the body on OkHttp's thread, turns data into a list of the given class, and
 * routes the outcome to the abstract onResponse(TArrayResult) or onError. Both outcomes, like
 * transport failures from onFailure, are posted through a Handler on the main looper, so
 * subclasses handle them on the main thread.
 */
package com.garlafen.data;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class TCallBackList<T> implements Callback {
    private static final String TAG = "HttpResult++++";

    private Handler mDelivery;
    private Class<T> mClazz;

    public TCallBackList(Class<T> clazz) {
        this.mClazz = clazz;
        mDelivery = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        try {
            Log.i(HttpUtils.TAG, call.request().url() + "服务器请求失败" + e.getMessage());
        } catch (Exception e2) {
            Log.i(HttpUtils.TAG, "服务器请求失败1");
        }
        errorData(call, e);

    }

    @Override
    public void onResponse(final Call call, Response response) throws IOException {
        Log.e(TAG, "TCallBackList返回结果为：" + response.toString());
        // Only status 200 is parsed; any other status closes the response unread and reports a
        // fixed error.
        if (response.code() == 200) {
            try {
                // string() reads the whole body at once; if it throws, the outer catch reports a
                // fixed parse error.
                String body = response.body().string();
                final TArrayResult<T> threadResult = new TArrayResult<>();
                try {
                    JSONObject jsonObject = JSON.parseObject(body);
                    //异常信息
                    threadResult.setReturncode(jsonObject.getIntValue("returncode"));
                    threadResult.setReturnmsg(jsonObject.getString("returnmsg"));

                    String data = jsonObject.getString("data");
                    // An empty or absent data key leaves the list unset, so a reply with
                    // returncode 1 and no data still reaches onResponse.
                    if (!TextUtils.isEmpty(data)) {
                        threadResult.setData(JSON.parseArray(data, mClazz));
                    }
                    // Only returncode 1 counts as success; any other code, for example 0, becomes
                    // an Exception whose message is that code as text, "0".
                    if (threadResult.getReturncode() == 1) {
                        successData(threadResult);
                    } else {
                        errorData(call, new Exception(threadResult.getReturncode() + ""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    errorData(call, e);
                }

            } catch (Exception e) {
                Log.i(HttpUtils.TAG, "数据解析异常:" + e.getMessage());
                errorData(call, new Exception("数据解析异常"));
            }
        } else {
            Log.i(HttpUtils.TAG, "服务器请求异常");
            response.close();
            errorData(call, new Exception("服务器请求异常"));
        }
    }

    protected void successData(final TArrayResult<T> threadResult) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                onResponse(threadResult);
            }
        });
    }

    protected void errorData(final Call call, final Exception exception) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                onError(call, exception);
            }
        });
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(TArrayResult<T> result);

}
