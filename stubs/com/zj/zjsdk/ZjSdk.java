// Stand-in for com.zj.zjsdk.ZjSdk: the ZJ ad SDK entry (not served by any registry).
package com.zj.zjsdk;

public class ZjSdk {
    public static final String TAG = "ZjSdk";
}
