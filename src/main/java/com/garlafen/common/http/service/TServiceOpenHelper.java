/*
 * Calls open-platform endpoints for app user authorisation, availability checks, the app list and
 * app detail. Unlike its siblings it has no getInstance, so callers construct it with a context.
 * The list and detail requests send the current locale language and use the three-argument
 * sendData with a null cache task. The other two use the two-argument form.
 */
package com.garlafen.common.http.service;

import android.content.Context;

import com.briribex.common.http.TRequest;
import com.briribex.common.http.async.TAsyncCallback;
import com.zenbevel.ichat.util.LocaleHelper;
import com.garlafen.common.http.service.api.TServiceOpenPlatformUrl;

public class TServiceOpenHelper extends TServiceBaseHelper {
    public TServiceOpenHelper(Context context) {
        super(context);
    }

    public void appUserAuth(String appId, int platFormType, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceOpenPlatformUrl.AppUser_Auth.getUrl());
        request.setNeedLoading(false);
        request.put("appId", appId);
        request.put("type", platFormType);
        sendData(request, callBack);
    }

    public void getAppAvailable(String appId, TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceOpenPlatformUrl.App_Available.getUrl());
        request.setNeedLoading(false);
        request.put("appId", appId);
        sendData(request, callBack);
    }

    public void getAppList(TAsyncCallback callBack) {
        TRequest request = new TRequest();
        request.setUrl(TServiceOpenPlatformUrl.App_List.getUrl());
        request.setNeedLoading(false);
        request.put("language", LocaleHelper.getLanguage(context));
        sendData(request, callBack, null);
    }

    /**
     * isDarkColorMode swaps App_Detail for GetAppDetailDarkLaunch; the parameters sent stay the
     * same.
     */
    public void getAppDetail(boolean isDarkColorMode, String appId, TAsyncCallback callBack) {
        TServiceOpenPlatformUrl url = TServiceOpenPlatformUrl.App_Detail;
        if (isDarkColorMode) {
            url = TServiceOpenPlatformUrl.GetAppDetailDarkLaunch;
        }
        TRequest request = new TRequest();
        request.setUrl(url.getUrl());
        request.setNeedLoading(false);
        request.put("language", LocaleHelper.getLanguage(context));
        request.put("appId", appId);
        sendData(request, callBack, null);
    }
}
