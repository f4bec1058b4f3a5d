/*
 * Static helpers that POST JSON bodies to the live-stream and payment backends. Each builds a map
 * of parameters, serialises it with GsonUtil and sends it through the shared request manager, with
 * the stored access token in an "access_token" header and the response going to the caller's
 * listener. Live, gift and host endpoints use the LiveApi.Api base, while the coin balance uses
 * BASE_HTTPS. Both bases are resolved once, when the class loads.
 */
package com.ty.http;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.module.ichatlive.utils.LiveApi;
import com.zenbevel.ichat.sp.UserSp;
import com.tormenia.baselib.utils.GsonUtil;
import com.valratro.xuanhttplibrary.okhttp.base.BaseRequest;
import com.valratro.xuanhttplibrary.okhttp.base.IResponseListener;
import com.valratro.xuanhttplibrary.okhttp.manager.RequestFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveRequestApi extends BaseRequest {
    private static String BASE_HTTPS_URL_TEST;

    static {
        // BASE_HTTPS_URL_TEST is copied once at class load, so later changes to LiveApi.Api are
        // not seen here.
        LiveApi.getInstance();
        BASE_HTTPS_URL_TEST = LiveApi.Api;
    }

    /**
     * Both recharge addresses end in "access_token=", so a token appended to them forms the full
     * address.
     */
    public static String BASE_HTTPS_URL_RECHARGE_FOREIGN = "https://gateway0.global-host.example/pages/topup/index?access_token=";
    public static String BASE_HTTPS_URL_RECHARGE_CHINA = "https://gateway.cn-host.example/pages/topup/index?access_token=";
    /**
     * Fallback host and port passed to UserSp when no gateway host or port is stored.
     */
    public static String BASE_HTTPS_def = "gateway.cn-host.example";
    public static String BASE_HTTPS_def_port = "443";
    /**
     * Name of the Java system property that names the payment gateway (its address without a
     * trailing "/"), read when this class loads; the runs point it at the stand-in.
     */
    public static final String PAY_GATEWAY_SETTING = "ichat.pay.gateway";
    public static String BASE_HTTPS = System.getProperty(PAY_GATEWAY_SETTING, "https://" + UserSp.getInstance(MyApplication.getInstance()).getPGWHost(BASE_HTTPS_def) + ":" + UserSp.getInstance(MyApplication.getInstance()).getPGWPort(BASE_HTTPS_def_port));

    public static void getGift(IResponseListener listener) {
        // Paths are appended directly, so LiveApi.Api must end with "/" for the address to be
        // valid.
        String url = BASE_HTTPS_URL_TEST + "gift/getgift";
        // An empty map is still serialised and sent as the body.
        Map<String, Object> concurrentHashMap = new ConcurrentHashMap<>();
        // The token is read from UserSp on every call, with an empty string when none is stored.
        RequestFactory.getRequestManager().addHeader("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken("")).post(url, GsonUtil.toJsonString(concurrentHashMap), listener);
    }

    public static void getCoinBalance(IResponseListener listener) {
        // BASE_HTTPS has no trailing slash, which is why this path begins with "/".
        String url = BASE_HTTPS + "/api/coin/balance";
        Map<String, Object> concurrentHashMap = new ConcurrentHashMap<>();
        RequestFactory.getRequestManager().addHeader("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken("")).post(url, GsonUtil.toJsonString(concurrentHashMap), listener);
    }

    public static void sendGift(String audienceNo, String roomNo, String hostNo, int g_count, String gName, int liveCurrency, String gSerialNumber, String nickName, IResponseListener listener) {
        String url = BASE_HTTPS_URL_TEST + "gift/setGift";
        Map<String, Object> concurrentHashMap = new ConcurrentHashMap<>();
        // ConcurrentHashMap rejects null values, so every string argument must be non-null or put
        // throws NullPointerException before any request is sent.
        concurrentHashMap.put("audienceNo", audienceNo);
        concurrentHashMap.put("roomNo", roomNo);
        concurrentHashMap.put("hostNo", hostNo);
        // g_count and liveCurrency go into the JSON as numbers, whereas sendGift2 sends its count
        // as a string.
        concurrentHashMap.put("g_count", Integer.valueOf(g_count));
        concurrentHashMap.put("gName", gName);
        concurrentHashMap.put("liveCurrency", Integer.valueOf(liveCurrency));
        concurrentHashMap.put("gSerialNumber", gSerialNumber);
        concurrentHashMap.put("nickName", nickName);
        RequestFactory.getRequestManager().addHeader("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken("")).post(url, GsonUtil.toJsonString(concurrentHashMap), listener);
    }

    public static void getAllList(IResponseListener listener) {
        String url = BASE_HTTPS_URL_TEST + "host/getAllList";
        Map<String, Object> concurrentHashMap = new ConcurrentHashMap<>();
        RequestFactory.getRequestManager().addHeader("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken("")).post(url, GsonUtil.toJsonString(concurrentHashMap), listener);
    }

    public static void getOneProduction(String hostNo, String usrNo, IResponseListener listener) {
        String url = BASE_HTTPS_URL_TEST + "host/getOneProduction";
        Map<String, Object> concurrentHashMap = new ConcurrentHashMap<>();
        // Both ids must be non-null, since ConcurrentHashMap throws on null values.
        concurrentHashMap.put("hostNo", hostNo);
        concurrentHashMap.put("usrNo", usrNo);
        RequestFactory.getRequestManager().addHeader("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken("")).post(url, GsonUtil.toJsonString(concurrentHashMap), listener);
    }

    public static void getIncome(String hostNo, IResponseListener listener) {
        String url = BASE_HTTPS_URL_TEST + "host/oneIncome";
        Map<String, Object> concurrentHashMap = new ConcurrentHashMap<>();
        // A null hostNo throws NullPointerException here instead of being sent.
        concurrentHashMap.put("hostNo", hostNo);
        RequestFactory.getRequestManager().addHeader("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken("")).post(url, GsonUtil.toJsonString(concurrentHashMap), listener);
    }

    public static void sendGift2(String liveNo, String hostNo, String audienceNo, String giftNo, String giftNum, IResponseListener listener) {
        String url = BASE_HTTPS_URL_TEST + "audience/sendGift";
        Map<String, Object> concurrentHashMap = new ConcurrentHashMap<>();
        // All five ids are sent as strings, including giftNum, and none may be null.
        concurrentHashMap.put("liveNo", liveNo);
        concurrentHashMap.put("hostNo", hostNo);
        concurrentHashMap.put("audienceNo", audienceNo);
        concurrentHashMap.put("giftNo", giftNo);
        concurrentHashMap.put("giftNum", giftNum);
        RequestFactory.getRequestManager().addHeader("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken("")).post(url, GsonUtil.toJsonString(concurrentHashMap), listener);
    }

    public static void checkIsHost(IResponseListener listener) {
        // The user is identified only through the access_token header; the body is empty.
        String url = BASE_HTTPS_URL_TEST + "host/checkIsHost";
        Map<String, Object> concurrentHashMap = new ConcurrentHashMap<>();
        RequestFactory.getRequestManager().addHeader("access_token", UserSp.getInstance(MyApplication.getContext()).getAccessToken("")).post(url, GsonUtil.toJsonString(concurrentHashMap), listener);
    }
}
