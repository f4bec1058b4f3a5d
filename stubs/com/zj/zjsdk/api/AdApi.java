// Stand-in for com.zj.zjsdk.api.AdApi: the ZJ ad SDK's loader of each kind of ad.
package com.zj.zjsdk.api;

import android.app.Activity;


import com.zj.zjsdk.api.v2.news.ZJNewsAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdk.api.v2.task.ZJTaskAdLoadListener;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdConfig;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdLoadListener;

public interface AdApi {
    void news(String adspotid, String uid, ZJNewsAdLoadListener listener);

    void rewardedAd(Activity activity, String placementId, String uid, String extraInfo, boolean muted, int targetHeight, ZJRewardedAdLoadListener listener);

    void splashAd(Activity activity, String adspotid, int width, int height, ZJSplashAdLoadListener listener);

    void task(String adspotid, String uid, ZJTaskAdLoadListener listener);

    void tubeAd(String adspotid, ZJTubeAdConfig config, ZJTubeAdLoadListener listener);
}
