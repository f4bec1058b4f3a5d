// Stand-in for com.qiniu.droid.rtc.model.QNAudioDevice: the Qiniu RTC SDK's audio route.
package com.qiniu.droid.rtc.model;

public enum QNAudioDevice {
    SPEAKER_PHONE,
    EARPIECE,
    WIRED_HEADSET,
    BLUETOOTH,
    NONE
}
