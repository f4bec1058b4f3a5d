package com.zenbevel.ichat.call;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.helper.LoginHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback for the app's own API, whose body is {resultCode, resultMsg, data}. The data
 * is parsed into an object of the class given to the constructor and the outcome is handed to
 * the two abstract methods on the main thread. A result code that says the access token is no
 * longer valid marks the login as overdue and broadcasts that the session needs renewing.
 */
public abstract class IChatCallBack<T> implements Callback {
    /** 用户身份信息验证过期-重新登录 */
    public static final int CODE_TOKEN_OVERDUE = 1030101;
    /** 密码已修改，token 过期 */
    public static final int CODE_TOKEN_CHANGE = 1030102;

    private final Handler mDelivery;
    private final Class<T> mClazz;

    public IChatCallBack(Class<T> clazz) {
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
        final ObjectResult<T> result = new ObjectResult<>();
        try {
            String body = response.body().string();
            JSONObject jsonObject = JSON.parseObject(body);
            result.setResultCode(jsonObject.getIntValue("resultCode"));
            result.setResultMsg(jsonObject.getString("resultMsg"));
            String data = jsonObject.getString("data");
            if (!TextUtils.isEmpty(data) && mClazz != null && mClazz != Void.class) {
                result.setData(parseData(data));
            }
        } catch (Exception e) {
            Log.i(HttpUtils.TAG, "数据解析异常:" + e.getMessage());
            errorData(call, new Exception("数据解析异常"));
            return;
        }
        verifyToken(result.getResultCode());
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                onResponse(result);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private T parseData(String data) {
        if (mClazz == String.class) {
            return (T) data;
        }
        return JSON.parseObject(data, mClazz);
    }

    /**
     * The token checks shared by {@link IChatCallBack} and {@link IChatListCallBack}.
     */
    static void verifyToken(int resultCode) {
        if (resultCode == CODE_TOKEN_OVERDUE || resultCode == CODE_TOKEN_CHANGE) {
            MyApplication.getInstance().setUserStatus(LoginHelper.STATUS_USER_TOKEN_OVERDUE);
            LoginHelper.broadcastNeedUpdate(MyApplication.getContext());
        }
    }

    private void errorData(final Call call, final Exception exception) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                onError(call, exception);
            }
        });
    }

    public abstract void onResponse(ObjectResult<T> result);

    public abstract void onError(Call call, Exception e);
}
