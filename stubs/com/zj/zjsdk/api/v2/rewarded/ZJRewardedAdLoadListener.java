// Stand-in for com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener: the ZJ ad SDK's rewarded video load result.
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdLoadListener {
    void onRewardedAdLoaded(ZJRewardedAd ad);

    void onError(int code, String msg);
}
