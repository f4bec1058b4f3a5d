// Stand-in for com.zj.zjsdk.api.v2.task.ZJTaskAdLoadListener: the ZJ ad SDK's task wall load result.
package com.zj.zjsdk.api.v2.task;

public interface ZJTaskAdLoadListener {
    void onTaskAdLoaded(ZJTaskAd ad);

    void onError(int code, String msg);
}
