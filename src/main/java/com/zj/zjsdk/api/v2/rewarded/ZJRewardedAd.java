/*
 * Loads rewarded ads. The first two overloads fill in defaults (no extra info, muted, target
 * height 0) and pass everything to one method. That method runs SdkInitHelper.init first and reads
 * the AdSdkHolder API only inside the init callback. A loaded ad takes interaction and server-side
 * verification listeners, reports whether it is still valid, and is shown in an activity.
 */
package com.zj.zjsdk.api.v2.rewarded;

import android.app.Activity;

import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.v2.IBid;
import com.zj.zjsdk.sdk.core.AdSdkHolder;
import com.zj.zjsdk.sdk.init.SdkInitHelper;

public abstract class ZJRewardedAd implements IBid{
    public static void loadAd(Activity activity, String adspotid, String uid, ZJRewardedAdLoadListener listener){
        loadAd(activity, adspotid, uid, null, true, listener);
    }

    public static void loadAd(Activity activity, String placementId, String uid, String extra_info, boolean muted, ZJRewardedAdLoadListener listener) {
        loadAd(activity, placementId, uid, extra_info, muted, 0,listener);
    }

    public static void loadAd(Activity activity, String placementId, String uid, String extra_info, boolean muted,int targetHeight, ZJRewardedAdLoadListener listener) {
        // The API lookup waits until init calls back, so the listener is reached only from inside
        // this callback; a missing API there still gives error 999992.
        SdkInitHelper.init(activity, new SdkInitHelper.InitCallback() {
            @Override
            public void callback() {
                AdApi api = AdSdkHolder.getInstance().getApi();
                if (api != null) {
                    api.rewardedAd(activity, placementId, uid, extra_info, muted, targetHeight, listener);
                } else {
                    listener.onError(999992, "SDK初始化异常");
                }
            }
        });

    }

    public abstract void setAdInteractionListener(ZJRewardedAdInteractionListener adInteractionListener);
    public abstract void show(Activity activity);
    public abstract boolean isValid();
    public abstract void setSSVListener(ZJRewardedAdSSVListener listener);//设置服务端验证监听
}
