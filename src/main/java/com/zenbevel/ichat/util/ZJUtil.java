/*
 * Static hooks for ads whose bodies are empty or return fixed values, so callers run without an ad
 * SDK. Alongside them sit a pixel-to-dp conversion and a home-list row holder that hides any ad
 * row it is given.
 */
package com.zenbevel.ichat.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garlafen.data.TAppHomeDataBean;
import com.garlafen.fragments.apphome.holder.apphome.TAppHomeBaseViewHolder;
import com.garlafen.ui.recyclerview.common.adapter.base.TBaseCommonAdapter;
import com.garlafen.ui.recyclerview.common.holder.TBaseViewHolder;

import java.util.List;

public class ZJUtil {

    /**
     * Like the other empty hooks below, this returns at once with no effect, whatever arguments
     * are passed.
     */
    public static void showIntertitialAdFromWebView(Activity act) {
    }

    public static void showIntertitialAd(Activity act) {
    }

    //获取屏幕宽度px  转dp
    public static int getScreenWidthDp(Activity act, int widthpx){
        WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Divides by the display density and truncates toward zero, so 1080 px at density 3.0
        // gives 360, and 1000 px at density 2.75 gives 363 rather than 363.6.
        return (int) (widthpx/dm.density);
    }

    public static void showH5Ad(Activity act, String advidaos) {

    }

    public static void showIncentiveVideo(Activity act){

    }

    public static void showSplashAd(Activity act, ViewGroup viewGroup, MyZjSplashAdListener adListener) {

    }

    public static void OnDestroy(Context applicationContext) {
    }

    public static void OnDestroyVideo(Activity applicationContext) {
    }


    public static void showVideocontent(Activity act, int height, String talkingDataId) {
    }

    public static void initAdSdk(Context context) {
    }

    public static void onShowAd(Fragment fragment, int containerId) {
    }

    public static void showVideoContent(Fragment fragment, int containerId) {
    }

    /** No ad SDK: there are no H5 ads to show. */
    public static boolean isSupportAdH5() {
        return false;
    }

    /** No ad SDK: the ad rows of the list keep their own data. */
    public static void judgeAndReplacesAd(FragmentActivity activity, List<TAppHomeDataBean> list) {
    }

    /**
     * The row of a native ad in the home list; with no ad SDK the row stays hidden.
     */
    public static class TAppHomeZJAdvertViewHolder extends TAppHomeBaseViewHolder {
        public TAppHomeZJAdvertViewHolder(TBaseCommonAdapter adapter) {
            super(adapter);
        }

        @Override
        public void convert(TBaseViewHolder holder, TAppHomeDataBean data, int position, boolean isScrolling) {
            // GONE rather than INVISIBLE, so the ad row takes no space and the items around it
            // close up.
            holder.getConvertView().setVisibility(View.GONE);
        }
    }

}
