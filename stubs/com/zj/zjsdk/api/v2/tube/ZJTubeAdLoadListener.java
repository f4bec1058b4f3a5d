// Stand-in for com.zj.zjsdk.api.v2.tube.ZJTubeAdLoadListener: the ZJ ad SDK's short-video content load result.
package com.zj.zjsdk.api.v2.tube;

public interface ZJTubeAdLoadListener {
    void onTubeAdLoaded(ZJTubeAd ad);

    void onError(int code, String msg);
}
