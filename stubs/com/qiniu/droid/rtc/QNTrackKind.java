// Stand-in for com.qiniu.droid.rtc.QNTrackKind: the Qiniu RTC SDK's kind of media track.
package com.qiniu.droid.rtc;

public enum QNTrackKind {
    AUDIO,
    VIDEO
}
