// Stand-in for com.qiniu.droid.rtc.QNAudioVolumeCallback: the Qiniu RTC SDK's audio level callback of a track.
package com.qiniu.droid.rtc;

public interface QNAudioVolumeCallback {
    void onVolumeChanged(QNTrackInfo trackInfo, float volume);
}
