package com.zenbevel.ichat.module.ichatlive.beans;

/**
 * The answer to a host starting a live show; data holds "streamUrl", the address to publish to. Parsed with Gson; returnCode "0" is success.
 */
public class OpenLiveStart {
    private String returnCode;
    private String returnMsg;
    private Object data;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
