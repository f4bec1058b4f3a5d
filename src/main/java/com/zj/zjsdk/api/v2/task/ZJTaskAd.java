/*
 * Requests a task ad through the AdSdkHolder API, or reports error 999992 when no API is held. A
 * loaded ad supplies separate fragments for click history, CPL and CPA lists.
 */
package com.zj.zjsdk.api.v2.task;

import androidx.fragment.app.Fragment;

import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.sdk.core.AdSdkHolder;

/**
 * 任务（CPL/CPA）
 */
public abstract class ZJTaskAd {

    public static void loadAd(String adspotid, String uid,ZJTaskAdLoadListener listener){
        AdApi api = AdSdkHolder.getInstance().getApi();
        if (api != null) {
            api.task(adspotid, uid, listener);
        } else {
            listener.onError(999992, "SDK初始化异常");
        }
    }


    public abstract Fragment loadHistoryFragment();//加载点击历史记录Fragment
    public abstract Fragment loadCPLFragment();//加载CPL Fragment
    public abstract Fragment loadCPAFragment();//加载CPA Fragment


}
