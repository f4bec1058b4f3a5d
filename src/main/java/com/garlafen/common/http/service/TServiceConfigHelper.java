/*
 * Sends configuration requests: IP info, app config, the server list, base config keyed by area
 * code, update checks carrying the installed version name, and URL authorisation. Each method
 * builds a TRequest and hands it to TServiceBaseHelper.sendData, which picks the method and
 * rewrites the reply. getInstance keeps one shared instance and replaces its context with the
 * latest caller's on each call.
 */
package com.garlafen.common.http.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.zenbevel.ichat.MyApplication;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.common.config.sharedpreferences.TSpAppCfg;
import com.garlafen.common.config.sharedpreferences.TSpLocation;
import com.garlafen.common.http.service.api.TServiceConfigUrl;
import com.garlafen.common.http.service.api.TServiceFileUrl;

public class TServiceConfigHelper extends TServiceBaseHelper {
    private static TServiceConfigHelper instance;

    /**
     * Creates the shared instance lazily. The context is overwritten on every call, so
     * getVersionName and the base class use whichever context was passed last.
     */
    public static TServiceConfigHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TServiceConfigHelper(context);
        }
        instance.context = context;
        return instance;
    }

    public TServiceConfigHelper(Context context) {
        super(context);
    }

    public void getIpInfo(TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceConfigUrl.GetIpInfo.getUrl());
        request.setNeedLoading(false);
        sendData(request, callBack);
    }

    public void getConfig(TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceConfigUrl.GetConfig.getUrl());
        request.setNeedLoading(false);
        sendData(request, callBack);
    }

    public void getAllServerInfo(TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceConfigUrl.GetAllServerInfo.getUrl());
        request.setNeedLoading(false);
        sendData(request, callBack);
    }

    public void getBaseConfig(TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceConfigUrl.GetBaseConfig.getUrl());
        // In developer mode, areaCode is the stored developer link string. Otherwise it is the
        // last saved country code. 0 is the fallback given to getLastCountryCode, and when it
        // comes back areaCode is left out entirely.
        if (TAppConfig.isOpenDeveloper()) {
            String link = TSpAppCfg.getInstance(MyApplication.getInstance()).getKeyDeveloperModelLink();
            request.put("areaCode", link);
        } else {
            int code = TSpLocation.getInstance(MyApplication.getContext()).getLastCountryCode(0);
            if (code != 0) {
                request.put("areaCode", code + "");
            }
        }
        request.setNeedLoading(false);
        // 10 * 1000 = 10000 ms, a ten-second connect timeout that applies to this request only.
        request.setConnectTimeout(10 * 1000);
        sendData(request, callBack);
    }

    public void checkAppUpdate(TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceConfigUrl.CheckAppVerion.getUrl());
        String versionName = getVersionName();
        request.put("versionName", versionName);
        request.setNeedLoading(true);
        sendData(request, callBack);
    }

    private String getVersionName() {
        // This literal is returned when the package lookup throws NameNotFoundException.
        String versionName = "5.2.3";
        try {
            // Reads the version name of this app's own package through the current context.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Sends the given URL as the "url" parameter to the file service's UrlAuth endpoint.
     */
    public void authUrl(String url, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceFileUrl.UrlAuth.getUrl());
        request.put("url", url);
        sendData(request, callBack);
    }
}
