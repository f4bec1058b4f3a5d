/*
 * Callbacks for a splash ad's click, dismissal, error, load, load timeout, show and automatic
 * close.
 */
package com.zenbevel.ichat.util;

public interface MyZjSplashAdListener {
    void onZjAdClicked();

    void onZjAdDismissed();

    void onZjAdError();

    void onZjAdLoaded();

    void onZjAdLoadTimeOut();

    void onZjAdShow();

    /** 广告 自动关闭 */
    void onZjAdTickOver();


}
