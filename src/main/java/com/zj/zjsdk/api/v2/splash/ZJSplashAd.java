/*
 * Asks the AdSdkHolder API for a splash ad of the given width and height, or reports error 999992
 * to the listener when no API is held. A loaded ad takes interaction and reward listeners and is
 * shown into a container view.
 */
package com.zj.zjsdk.api.v2.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.v2.IBid;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.sdk.core.AdSdkHolder;

public abstract class ZJSplashAd implements IBid{

    public static void loadAd(Activity activity, String adspotid, ZJSplashAdLoadListener listener){
        // When the caller gives no size, -1 is passed for both width and height; the API
        // implementation decides what that means.
        loadAd(activity, adspotid, -1, -1, listener);
    }
    public static void loadAd(Activity activity, String adspotid, int width, int height, ZJSplashAdLoadListener listener) {
        AdApi api = AdSdkHolder.getInstance().getApi();
        if (api != null) {
            api.splashAd(activity, adspotid, width, height, listener);
        } else {
            listener.onError(999992, "SDK初始化异常");
        }
    }


    public abstract void setAdInteractionListener(ZJSplashAdInteractionListener splashInteractionListener);

    public abstract void setRewardListener(ZJRewardListener listener);

    /**
     * 展示开屏广告
     * @param container         广告容器
     */
    public abstract void show(ViewGroup container);
}
