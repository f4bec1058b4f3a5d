/*
 * Base for the old API helpers: it holds the context, adds common and signed headers, optionally
 * shows a loading dialog and forwards each request to THttpRequest. The path is sendData, then
 * addHeaderPubParam, then THttpRequest.sendData; the wrapping callback updates the server clock
 * offset, closes the dialog and then calls the caller's callback. The offset is per-instance
 * state: each response carrying currentTime resets it, and the next request's time header and sign
 * use it. Both signatures are lowercase MD5 over header values or sorted parameters combined with
 * a fixed key.
 */
package com.garlafen.common.http.oldapi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.TResponse;
import com.briribex.common.http.async.TAsyncCacheTask;
import com.briribex.common.http.async.TAsyncCallback;
import com.briribex.common.http.async.THttpRequest;
import com.briribex.common.http.base.TReturnObjectType;
import com.briribex.common.log.TLogUtils;
import com.briribex.common.util.DeviceInfoUtil;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.TimeUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.util.LocaleHelper;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.TCached;
import com.garlafen.common.config.sharedpreferences.TSpUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TBaseApiHelper {

    private final static String TAG = TBaseApiHelper.class.getSimpleName();

    /**
     * Mixed into both the header sign and the paramMd5 digest.
     */
    private final String privateKey = "YOUR_PRIVATE_KEY"; // 服务器提供的私钥

    /**
     * Seconds added to the device clock to match the server; it stays 0 until a response carries
     * currentTime.
     */
    private long currentTime = 0; //服务器差异时间

    protected Context context;

    public TBaseApiHelper(Context context) {
        // Falls back to the application instance when no context is given.
        this.context = context == null ? MyApplication.getInstance() : context;
    }

    protected String getAccessToken() {
        return TCached.getInstance().getAccessToken();
    }

    public static String getNewAccessToken() {
        return TCached.getInstance().getNewAccessToken();
    }


    protected String getCurrentLanguage() {
        return LocaleHelper.getPersistedData(context, LocaleHelper.getCurLanguage());
    }

    protected void addHeaderPubParam(TRequest request) {
        if (request.getReturnObjectType() != TReturnObjectType.CodeMessage
                && request.getReturnObjectType() != TReturnObjectType.CodeMessagePage
                && request.getRequestType() != TRequest.RequestType.Request_HttpPostList) {
            // Requests whose return type is not CodeMessage or CodeMessagePage, and which are not
            // list posts, get the signed header set. Those excluded requests get only the common
            // headers added below.
            String accessToken = getAccessToken(); // accessToken；
            // 手机区号
            String areaCode = TSpUser.getInstance(context).getAreaCode("86");
            String language = getCurrentLanguage(); // 系统语言
            String serialNo = DeviceInfoUtil.getDeviceId(context); // 手机序列号
            int version = DeviceInfoUtil.getVersionCode(context); // 版本号
            // 当前手机的时间+ 服务器与手机时间差
            long currentTimeMillis = System.currentTimeMillis() / 1000 + currentTime;
            TLogUtils.i("ThttpTools：", "当前请求的 currentTime 是 ：" + currentTimeMillis + "=" +
                    TimeUtil.getDateTimeString(currentTimeMillis * 1000) + " 时间差是 " + currentTime + " 接口：" + request.getUri());
            // An empty token is left out of the headers but still goes into the sign as it is.
            if (!StringUtil.isEmpty(accessToken)) {
                request.putHeader("access_token", accessToken);
            }
            request.putHeader("areacode", areaCode);
            request.putHeader("language", language);
            request.putHeader("time", currentTimeMillis);
            // 手机序列号
            request.putHeader("serialNo", serialNo);
            // 版本号
            request.putHeader("version", version);
            // Computed from the same values just put into the headers; changing one of them
            // without recomputing breaks the match.
            request.putHeader("sign", signHeader(accessToken, language, serialNo, currentTimeMillis, version));
            // Covers only the params present at this point, so every request.put has to happen
            // before sendData.
            request.putHeader("paramMd5", signParams(request.getParam()));
        }

        // 公共的头部都需要添加一下东西
        HashMap<String, String> commonHeader = TAppConfig.getCommonHeader(context);
        // Added to every request, including the types that skip the signed set.
        request.putHeaders(commonHeader);
    }


    /**
     * 对 header 信息进行签名
     * @return MD5签名
     */
    private String signHeader(String accessToken, String language, String serialNo, long time, int version) {
        //MD5(access_token + language + PRIVATE_KEY + serialNo + time + version)
        String source =
                accessToken
                        + language
                        + privateKey
                        + serialNo
                        + time
                        + version;
        // The values are joined with no separators. For example, time 1030 followed by version 5
        // ends the source string with "10305".
        return MD5Util.toMD5(source).toLowerCase(Locale.ROOT);
    }

    /**
     *  对 参数列表进行签名
     */
    private String signParams(Map<String, Object> paramMap) {
        // A null or empty map leaves temp empty, so the digest is taken over privateKey alone.
        String temp = "";
        if (paramMap != null && paramMap.keySet().size() > 0) {
            StringBuilder sb = new StringBuilder();
            //创建ArrayList 作为参数排序
            List<String> keys = new ArrayList<>(paramMap.keySet());
            //参数名进行升序排序
            Collections.sort(keys);
            // Keys in natural String order are joined as key=value with &. For example, {b=2, a=1}
            // gives "a=1&b=2". A null value appears as the text "null".
            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);
                if (i == (keys.size() - 1)) {
                    //如果是最后一个 就什么也不加
                    sb.append(key).append("=").append(paramMap.get(key));
                } else {
                    // ${参数名1}=${参数值1}&${参数名2}=${参数值2}&${参数名3}=${参数值3}
                    sb.append(key).append("=").append(paramMap.get(key)).append("&");
                }
            }
            temp = sb.toString();
        }
        return MD5Util.toMD5(temp + privateKey).toLowerCase(Locale.ROOT);
    }

    protected void sendData(TRequest request, TAsyncCallback callback) {
        sendData(request, callback, null);
    }

    protected void sendData(TRequest request, TAsyncCallback callback, TAsyncCacheTask asyncCacheTask) {
        // Any existing dialog is dismissed first, so only one is shown. Cancelling it only
        // dismisses the dialog and does not stop the request.
        if (request.isNeedLoading()) {
            if (context instanceof Activity) {
                DialogHelper.dismissProgressDialog();
                DialogHelper.showDefaulteMessageProgressDialogAddCancel(
                        ((Activity) context),
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                DialogHelper.dismissProgressDialog();
                            }
                        });
            } else {
                TLogUtils.e(TAG, "TApiHelper Progress Dialog Context Not Support, Please Check Context");
            }
        }
        // Headers are added here, after all params are set, which paramMd5 depends on.
        addHeaderPubParam(request);
        TLogUtils.e(TAG, "headers " + request.urlHeaderMap.keySet());
        THttpRequest.sendData(context, request, new TAsyncCallback() {
            @Override
            public void response(TResponse response) {

                if (response.get("currentTime") != null) {
                    // The cast expects currentTime to arrive as an Integer. A value of zero or
                    // below leaves the offset unchanged.
                    int currentTimeStamp = (int) response.get("currentTime");
                    // 有效的时间戳才更新时间差
                    if (currentTimeStamp > 0) {
                        // The offset is server seconds minus device seconds; for example, server
                        // 1030 and device 1000 give 30.
                        currentTime = (currentTimeStamp - System.currentTimeMillis() / 1000);
                    }
                    TLogUtils.i("ThttpTools：", "当前响应的 currentTime 是 ：" +currentTimeStamp + "=" +
                            TimeUtil.getDateTimeString(currentTimeStamp*1000L) + " 时间差是 " + currentTime +" 接口："+request.getUri());
                }else {
                    TLogUtils.i("ThttpTools：", "当前响应的 currentTime是空。接口 :"+request.getUri());
                }
                // The dialog closes before the caller's callback runs.
                if (request.isNeedLoading()) {
                    DialogHelper.dismissProgressDialog();
                }
                // A null callback is allowed; the offset is still updated.
                if (callback != null) {
                    callback.response(response);
                }
            }
        },asyncCacheTask);
    }
}
