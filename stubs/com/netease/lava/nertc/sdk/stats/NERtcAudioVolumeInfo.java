// Stand-in for NERtcAudioVolumeInfo of the NetEase NERtc SDK (native, not served for this build): the
// volume of one user.
package com.netease.lava.nertc.sdk.stats;

public class NERtcAudioVolumeInfo {
    public long uid;
    public int volume;
}
