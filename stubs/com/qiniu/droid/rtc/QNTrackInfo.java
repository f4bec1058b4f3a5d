// Stand-in for com.qiniu.droid.rtc.QNTrackInfo: the Qiniu RTC SDK's media track of a room user.
package com.qiniu.droid.rtc;

public class QNTrackInfo {
    private final String userId;
    private final QNTrackKind trackKind;
    private boolean muted;

    public QNTrackInfo(String userId, QNTrackKind trackKind) {
        this.userId = userId;
        this.trackKind = trackKind;
    }

    public String getUserId() {
        return userId;
    }

    public QNTrackKind getTrackKind() {
        return trackKind;
    }

    public boolean isMuted() {
        return muted;
    }
}
