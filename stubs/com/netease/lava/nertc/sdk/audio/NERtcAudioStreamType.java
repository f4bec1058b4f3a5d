// Stand-in for NERtcAudioStreamType of the NetEase NERtc SDK (native, not served for this build).
package com.netease.lava.nertc.sdk.audio;

public enum NERtcAudioStreamType {
    kNERtcAudioStreamTypeMain, kNERtcAudioStreamTypeSub
}
