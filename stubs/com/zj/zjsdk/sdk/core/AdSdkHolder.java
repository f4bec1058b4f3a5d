// Stand-in for com.zj.zjsdk.sdk.core.AdSdkHolder: the ZJ ad SDK's holder of its loader. This build shows no ads: every load reports "no ad" (code 204) to its listener.
package com.zj.zjsdk.sdk.core;

import android.app.Activity;


import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.v2.news.ZJNewsAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdk.api.v2.task.ZJTaskAdLoadListener;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdConfig;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdLoadListener;

public class AdSdkHolder {
    public static final int CODE_NO_AD = 204;
    public static final String MSG_NO_AD = "no ad";

    private static final AdSdkHolder INSTANCE = new AdSdkHolder();

    private final AdApi api = new AdApi() {
        @Override
        public void news(String adspotid, String uid, ZJNewsAdLoadListener listener) {
            listener.onError(CODE_NO_AD, MSG_NO_AD);
        }

        @Override
        public void rewardedAd(Activity activity, String placementId, String uid, String extraInfo, boolean muted, int targetHeight, ZJRewardedAdLoadListener listener) {
            listener.onError(CODE_NO_AD, MSG_NO_AD);
        }

        @Override
        public void splashAd(Activity activity, String adspotid, int width, int height, ZJSplashAdLoadListener listener) {
            listener.onError(CODE_NO_AD, MSG_NO_AD);
        }

        @Override
        public void task(String adspotid, String uid, ZJTaskAdLoadListener listener) {
            listener.onError(CODE_NO_AD, MSG_NO_AD);
        }

        @Override
        public void tubeAd(String adspotid, ZJTubeAdConfig config, ZJTubeAdLoadListener listener) {
            listener.onError(CODE_NO_AD, MSG_NO_AD);
        }
    };

    public static AdSdkHolder getInstance() {
        return INSTANCE;
    }

    public AdApi getApi() {
        return api;
    }
}
