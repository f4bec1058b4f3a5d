/*
 * Requests a news ad through the API held by AdSdkHolder and reports the outcome to the load
 * listener. The abstract members are what a loaded ad offers: interaction and reward listeners,
 * showing as an activity or inside a fragment container, hiding that fragment, and hooks through
 * which the host forwards resume, pause, destroy and back-press events.
 */
package com.zj.zjsdk.api.v2.news;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.sdk.core.AdSdkHolder;

public abstract class ZJNewsAd {

    /**
     * There is no init step here, so the API is read right away; if the holder has none yet, the
     * listener is called at once with error code 999992.
     */
    public static void loadAd(String adspotid, String uid, ZJNewsAdLoadListener listener){
        AdApi api = AdSdkHolder.getInstance().getApi();
        if (api != null) {
            api.news(adspotid, uid, listener);
        } else {
            listener.onError(999992, "SDK初始化异常");
        }
    }

    public abstract void setInteractionListener(ZJNewsAdInteractionListener listener);
    public abstract void setRewardListener(ZJRewardListener listener);

    /**
     * 在activity中调用
     */
    public abstract void showAsActivity(Activity activity);


    /**
     * 在FragmentActivity中调用
     */
    public void showAsFragment(FragmentActivity activity, int containerId){
        // Passing null for the FragmentManager leaves the choice of manager to the subclass's
        // three-argument version.
        showAsFragment(activity, containerId, null);
    }

    /**
     * 在FragmentActivity中调用
     */
    public abstract void showAsFragment(FragmentActivity activity, int containerId, FragmentManager fm);

    public abstract void hideFragment();

    public abstract Fragment getFragment(Activity activity);


    public abstract void onResume();
    public abstract void onPause();
    public abstract void onDestroy();
    public abstract boolean onBackPressed();
}
