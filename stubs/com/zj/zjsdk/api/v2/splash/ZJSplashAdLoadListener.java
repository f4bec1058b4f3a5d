// Stand-in for com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener: the ZJ ad SDK's splash ad load result.
package com.zj.zjsdk.api.v2.splash;

public interface ZJSplashAdLoadListener {
    void onSplashAdLoaded(ZJSplashAd ad);

    void onError(int code, String msg);
}
