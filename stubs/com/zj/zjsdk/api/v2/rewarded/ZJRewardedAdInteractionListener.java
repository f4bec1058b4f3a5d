// Stand-in for com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener: the ZJ ad SDK's rewarded video interaction listener.
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdInteractionListener {
}
