package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * A reason the user can give when reporting: the text resource name (localKey), the reason
 * text, and whether it is ticked.
 */
public class ReportReason implements Serializable {
    private String localKey;
    private String reason;
    private boolean isSelect;

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
