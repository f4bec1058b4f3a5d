package com.zenbevel.ichat.call;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.helper.LoginHelper;

/**
 * OkHttp callback for the app's own API, whose body is {resultCode, resultMsg, data}. The data
 * is parsed into an object of the class given to the constructor and the outcome is handed to
 * the two abstract methods on the main thread (IChatBaseCallBack). A result code that says the
 * access token is no longer valid marks the login as overdue and broadcasts that the session
 * needs renewing.
 */
public abstract class IChatCallBack<T> extends IChatBaseCallBack<ObjectResult<T>> {
    /** 用户身份信息验证过期-重新登录 */
    public static final int CODE_TOKEN_OVERDUE = 1030101;
    /** 密码已修改，token 过期 */
    public static final int CODE_TOKEN_CHANGE = 1030102;

    private final Class<T> mClazz;

    public IChatCallBack(Class<T> clazz) {
        this.mClazz = clazz;
    }

    @Override
    @SuppressWarnings("unchecked")
    ObjectResult<T> read(JSONObject json) {
        ObjectResult<T> result = new ObjectResult<>();
        result.setResultCode(json.getIntValue("resultCode"));
        result.setResultMsg(json.getString("resultMsg"));
        String data = json.getString("data");
        if (!TextUtils.isEmpty(data) && mClazz != null && mClazz != Void.class) {
            result.setData(mClazz == String.class ? (T) data : JSON.parseObject(data, mClazz));
        }
        verifyToken(result.getResultCode());
        return result;
    }

    @Override
    public abstract void onResponse(ObjectResult<T> result);

    /**
     * The token checks shared by {@link IChatCallBack} and {@link IChatListCallBack}.
     */
    static void verifyToken(int resultCode) {
        if (resultCode == CODE_TOKEN_OVERDUE || resultCode == CODE_TOKEN_CHANGE) {
            MyApplication.getInstance().setUserStatus(LoginHelper.STATUS_USER_TOKEN_OVERDUE);
            LoginHelper.broadcastNeedUpdate(MyApplication.getContext());
        }
    }
}
