/*
 * Looks up a third-party app's details from the open-platform service and opens its URL in a web
 * fragment, and also fetches the app list. openApp, openAppByScan and deep-link intents handled by
 * checkThirdAppShared all go through getAppInfo, whose callback runs only when the lookup succeeds
 * and the app may be opened. A single shared instance keeps one Context, and that Context is used
 * for every service call and toast.
 */
package com.zenbevel.ichat.openplatform;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.briribex.common.http.async.TAsyncDataResult;
import com.briribex.common.http.utils.JsonTools;
import com.briribex.common.log.TLogUtils;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.util.CustomToast;
import com.zenbevel.ichat.util.LocaleHelper;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.bean.ApplicationShareData;
import com.garlafen.common.config.sharedpreferences.TSpUser;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.http.service.TServiceOpenHelper;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.find.data.FindBean;

import java.util.ArrayList;
import java.util.List;

public class OpenPlatformHelper {
    private final static String TAG = "OpenPlatformHelper";

    private static OpenPlatformHelper instance;
    private final Context context;
    private OpenPlatformHelper(Context ctx) {
        this.context = ctx;
    }
    /**
     * Double-checked locking creates the helper once. The Context from the first call is kept, and
     * the argument of every later call is ignored.
     */
    public static OpenPlatformHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (OpenPlatformHelper.class) {
                if (instance == null) {
                    instance = new OpenPlatformHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Always passes fromScan as false, so an app whose isAvailable is not 1 shows a toast instead
     * of opening.
     */
    public void openApp(EasyFragment fragment, final ApplicationShareData data){
        openApp(false, fragment, data.getAppId());
    }

    /**
     * TOpenWebFragment.start runs only if getAppInfo calls back. On failure or for an unavailable
     * app nothing opens, and the user sees only a toast.
     */
    public void openApp(final boolean fromScan, final EasyFragment fragment, final String appId) {
        getAppInfo(fromScan, appId, data -> {
            TOpenWebFragment.start(fragment, "open_third_app", JsonTools.getJsonString(data), data.getUrl());
        });
    }
    private interface OnAppInfo {
        void onAppInfo(ApplicationShareData data);
    }
    /**
     * Passes fromScan on to the service call as well. The callback is invoked at most once, and
     * only on success; every other outcome ends in a toast.
     */
    public void getAppInfo(final boolean fromScan, String appId, final OnAppInfo applicationInfo) {
        new TServiceOpenHelper(context).getAppDetail(fromScan, appId,response -> {
            if (response.isSuccess()) {
                ApplicationShareData data = response.getObjectWhitKey("data", ApplicationShareData.class);
                // A scan skips the availability check. For example, an app with isAvailable 0
                // still opens when fromScan is true.
                if (fromScan || data.getIsAvailable() == 1) {
                    applicationInfo.onAppInfo(data);
                }  else {
                    CustomToast.showToast(context, InternationalizationHelper.getString("FE_A_0000000376"));
                }
            } else {
                CustomToast.showErrorNet(context, response);
            }
                });
    }

    /**
     * The result always receives a non-null list through onResultSuccess, even when the request
     * fails or the data key is missing. In those cases the list is empty and the failure is only
     * logged.
     */
    public void getAppList(TAsyncDataResult<List<ApplicationShareData>> result) {
        new TServiceOpenHelper(context).getAppList(response -> {
            List<ApplicationShareData> newList = null;
            if (response.isSuccess()) {
                newList = response.getListWithKey("data", ApplicationShareData.class);
            } else {
                TLogUtils.w(TAG, "getAppList " + response.getReturnmsg());
            }
            if (newList == null) {
                newList = new ArrayList<>();
            }
            result.onResultSuccess(newList);
        });
    }

    public void openAppByScan(EasyFragment fragment, String appId){
        openApp(true, fragment, appId);
    }


    public void checkThirdAppShared(GarlaFenMainActivity activity, Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            // Any other scheme, or an intent with no data URI, is ignored without feedback.
            if ("tyapptychat".equals(scheme) || "tuapp2utuchat".equals(scheme)) {
                // If the URI has no appId parameter, null is passed to the lookup as-is.
                getAppInfo(false, uri.getQueryParameter("appId"), appInfo -> {
                    // The opened app is saved to the user's history under the current language
                    // before the web page opens.
                    TSpUser.getInstance(activity).saveApplicationHistory(LocaleHelper.getLanguage(context), new FindBean(1, appInfo));
                    String json = JsonTools.getJsonString(appInfo);
                    // Opens through the main activity's fragment transaction code, not through
                    // TOpenWebFragment.start, because there is no fragment here to start from.
                    activity.openFragment(GarlaFenTrancode.t_code_openweb, TOpenWebFragment.buildBundle("open_third_app",
                            json , appInfo.getUrl()));
                });
            }
        }
    }
}
