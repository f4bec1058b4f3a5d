// Stand-in for com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdSSVListener: the ZJ ad SDK's server-side reward verification listener.
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdSSVListener {
}
