// Stand-in for com.zj.zjsdk.api.v2.news.ZJNewsAdLoadListener: the ZJ ad SDK's news ad load result.
package com.zj.zjsdk.api.v2.news;

public interface ZJNewsAdLoadListener {
    void onNewsAdLoaded(ZJNewsAd ad);

    void onError(int code, String msg);
}
