package com.zenbevel.ichat.module.ichatlive.beans;

/**
 * The answer to the host details request. Parsed with Gson; returnCode "0" is success.
 */
public class HostDetail {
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
