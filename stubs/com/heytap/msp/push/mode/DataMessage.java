// Stand-in for DataMessage of the OPPO (HeyTap) push SDK (not served by any registry): a pushed message.
package com.heytap.msp.push.mode;

public class DataMessage {

    private final String content;

    public DataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
