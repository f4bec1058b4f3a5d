package com.zenbevel.ichat.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat API object of the app, for WeChat sign-in, sharing and pay.
 */
public class WxUtil {

    /** The app's WeChat app id. */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    /** Set by {@link #initWx(Context)}; null before. */
    public static IWXAPI api;

    /**
     * Creates the API object and registers the app with WeChat.
     */
    public static void initWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * True when WeChat is installed (false before {@link #initWx(Context)}).
     */
    public static boolean isWXAppInstalled() {
        return api != null && api.isWXAppInstalled();
    }

    /**
     * Asks WeChat to sign the user in for the login flow (step 0).
     */
    public static void longWx() {
        longWx(0);
    }

    /**
     * Asks WeChat to sign the user in. The step (0 login, other values for the later steps of
     * binding) comes back as the state of WeChat's answer. Nothing happens when WeChat is not
     * installed.
     */
    public static void longWx(int step) {
        if (!isWXAppInstalled()) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(step);
        api.sendReq(req);
    }
}
