// Stand-in for com.qiniu.droid.rtc.QNCustomMessage: the Qiniu RTC SDK's custom room message.
package com.qiniu.droid.rtc;

public class QNCustomMessage {
    private final String content;

    public QNCustomMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
