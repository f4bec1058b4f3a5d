// Stand-in for com.zj.zjsdk.api.v2.splash.ZJSplashAdInteractionListener: the ZJ ad SDK's splash ad interaction listener.
package com.zj.zjsdk.api.v2.splash;

public interface ZJSplashAdInteractionListener {
}
