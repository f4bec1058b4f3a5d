// Stand-in for com.zj.zjsdk.api.v2.tube.ZJTubeAdPageListener: the ZJ ad SDK's short-video page listener.
package com.zj.zjsdk.api.v2.tube;

public interface ZJTubeAdPageListener {
}
