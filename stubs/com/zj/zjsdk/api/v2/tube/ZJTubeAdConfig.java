// Stand-in for com.zj.zjsdk.api.v2.tube.ZJTubeAdConfig: the ZJ ad SDK's short-video content settings.
package com.zj.zjsdk.api.v2.tube;

public class ZJTubeAdConfig {
}
