// Stand-in for com.zj.zjsdk.api.v2.ZJRewardListener: the ZJ ad SDK's reward listener.
package com.zj.zjsdk.api.v2;

public interface ZJRewardListener {
}
