// Stand-in for com.zj.zjsdk.api.v2.tube.ZJTubeAdInteractionListener: the ZJ ad SDK's short-video interaction listener.
package com.zj.zjsdk.api.v2.tube;

public interface ZJTubeAdInteractionListener {
}
