// Stand-in for com.qiniu.droid.rtc.QNRoomState: the Qiniu RTC SDK's room state.
package com.qiniu.droid.rtc;

public enum QNRoomState {
    IDLE,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    RECONNECTED
}
