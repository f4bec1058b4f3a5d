/*
 * Loads a tube ad through the AdSdkHolder API, with an optional config, and fails with error
 * 999992 when no API is held. A loaded ad exposes video, page and interaction listeners, a
 * Fragment to host, and resume, destroy and back-press hooks that the host must forward.
 */
package com.zj.zjsdk.api.v2.tube;

import androidx.fragment.app.Fragment;

import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.sdk.core.AdSdkHolder;

public abstract class ZJTubeAd {
    public static void loadAd(String adspotid, ZJTubeAdLoadListener listener){
        // A null config is passed on unchanged, so any defaults come from the API.
        loadAd(adspotid, null, listener);
    }
    public static void loadAd(String adspotid, ZJTubeAdConfig config, ZJTubeAdLoadListener listener){
        AdApi api = AdSdkHolder.getInstance().getApi();
        if (api != null) {
            api.tubeAd(adspotid, config, listener);
        } else {
            listener.onError(999992, "SDK初始化异常");
        }
    }

    public abstract void setVideoListener(ZJTubeAdVideoListener listener);
    public abstract void setPageListener(ZJTubeAdPageListener listener);
    public abstract void setInteractionListener(ZJTubeAdInteractionListener listener);

    public abstract Fragment getFragmentObject();

    public abstract void onResume();
    public abstract void onDestroy();
    public abstract boolean onBackPressed();
}
