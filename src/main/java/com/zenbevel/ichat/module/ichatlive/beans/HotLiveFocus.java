package com.zenbevel.ichat.module.ichatlive.beans;

/**
 * The answer to following a host. Parsed with Gson; returnCode "0" is success.
 */
public class HotLiveFocus {
    private String returnCode;
    private String returnMsg;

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
}
