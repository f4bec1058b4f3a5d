// Stand-in for com.tencent.youtu.ytframework.framework.YtSDKKitFramework: the Youtu SDK framework; nothing is running to stop.
package com.tencent.youtu.ytframework.framework;

public class YtSDKKitFramework {
    private static final YtSDKKitFramework INSTANCE = new YtSDKKitFramework();

    public static YtSDKKitFramework getInstance() {
        return INSTANCE;
    }

    public void deInit() {
    }
}
