// Stand-in for com.zj.zjsdk.api.v2.tube.ZJTubeAdVideoListener: the ZJ ad SDK's short-video playback listener.
package com.zj.zjsdk.api.v2.tube;

public interface ZJTubeAdVideoListener {
}
