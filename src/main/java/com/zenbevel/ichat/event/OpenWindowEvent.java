package com.zenbevel.ichat.event;

import com.garlafen.bean.ShareData;

/**
 * Sent by the web pages' bridge to open an app screen: type names the screen ("openchat",
 * "scancode", "shareapps", ...), content carries its argument and shareData what to share.
 */
public class OpenWindowEvent {
    private final String type;
    private String content;
    private ShareData shareData;

    public OpenWindowEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }
}
