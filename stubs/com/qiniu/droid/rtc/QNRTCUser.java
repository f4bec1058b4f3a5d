// Stand-in for com.qiniu.droid.rtc.QNRTCUser: the Qiniu RTC SDK's room user.
package com.qiniu.droid.rtc;

public class QNRTCUser {
    private final String userId;

    public QNRTCUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
