package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * A reason the user can give when reporting: what is reported (reportType), the text resource
 * name (localKey), the reason text, the value sent to the server, and whether it is ticked.
 */
public class ReportReason implements Serializable {
    private int reportType;
    private String localKey;
    private String reason;
    private String reasonValue;
    private boolean isSelect;

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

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

    public String getReasonValue() {
        return reasonValue;
    }

    public void setReasonValue(String reasonValue) {
        this.reasonValue = reasonValue;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
