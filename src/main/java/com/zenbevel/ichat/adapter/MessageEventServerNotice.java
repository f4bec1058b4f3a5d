package com.zenbevel.ichat.adapter;

/**
 * A server notice fetched by its message id, with its text and its traditional Chinese, English
 * and simplified Chinese versions.
 */
public class MessageEventServerNotice {
    private String messageId;
    private String text;
    private String textBig5Str;
    private String textEnStr;
    private String textZhStr;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextBig5Str(String textBig5Str) {
        this.textBig5Str = textBig5Str;
    }

    public void setTextEnStr(String textEnStr) {
        this.textEnStr = textEnStr;
    }

    public void setTextZhStr(String textZhStr) {
        this.textZhStr = textZhStr;
    }
}
