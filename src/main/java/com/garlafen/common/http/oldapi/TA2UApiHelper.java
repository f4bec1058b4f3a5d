/*
 * Posts to the A2UCoinSign URL with the logged-in user's token, accid, userId, IP code and
 * language, the three fixed pay values and the caller's service type. Like the other helpers, it
 * keeps one shared instance whose context is replaced on each getInstance call. It relies on the
 * inherited sendData to add headers and dispatch the request.
 */
package com.garlafen.common.http.oldapi;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.base.TReturnObjectType;
import com.garlafen.common.config.TCached;
import com.garlafen.common.http.oldapi.api.TApiUrl;

/**
 * A2U接口助手
 *
 */
public class TA2UApiHelper extends TBaseApiHelper {
    /**
     * Sent, together with PAY_SECRET and TID, as the payKey, paySecret and tid body parameters of
     * every coinSign request.
     */
    public final static String PAY_KEY = "YOUR_PAY_KEY";
    public final static String PAY_SECRET = "YOUR_PAY_SECRET";
    public final static String TID = "YOUR_TID";


    private static TA2UApiHelper instance = null;

    public static TA2UApiHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TA2UApiHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public TA2UApiHelper(Context context) {
        super(context);
    }

    /**
     * A2U 币签名请求
     */
    public void coinSign(String serviceType, TAsyncCallback callback) {
        TRequest request = new TRequest();
        request.setUrl(TApiUrl.A2UCoinSign.getUrl());
        request.put("access_token", getAccessToken());
        // Account fields are read from the cached login user, so this method is meant to run after
        // login.
        request.put("accid", TCached.getInstance().getLoginUser().getAccid());
        request.put("userid", TCached.getInstance().getLoginUser().getUserId());
        request.put("ipcode", TCached.getInstance().getCurrIPCode());
        request.put("language", getCurrentLanguage());
        request.put("payKey", PAY_KEY);
        request.put("paySecret", PAY_SECRET);
        request.put("tid", TID);
        request.put("CH", serviceType);
        // With return type Return, addHeaderPubParam still adds the signed headers, because only
        // CodeMessage, CodeMessagePage and list posts skip them.
        request.setReturnObjectType(TReturnObjectType.Return);
        sendData(request, callback);
    }

}
