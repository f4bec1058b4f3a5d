// Stand-in for NERtcRemoteVideoStreamType of the NetEase NERtc SDK (native, not served for this build).
package com.netease.lava.nertc.sdk.video;

public enum NERtcRemoteVideoStreamType {
    kNERtcRemoteVideoStreamTypeHigh, kNERtcRemoteVideoStreamTypeLow
}
