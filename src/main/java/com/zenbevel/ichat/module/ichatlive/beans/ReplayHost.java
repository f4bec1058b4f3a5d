package com.zenbevel.ichat.module.ichatlive.beans;

import java.util.List;

/**
 * All replays. Parsed with Gson; returnCode "0" is success.
 */
public class ReplayHost {
    private String returnCode;
    private String returnMsg;
    private List<LiveHostBean> data;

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

    public List<LiveHostBean> getData() {
        return data;
    }

    public void setData(List<LiveHostBean> data) {
        this.data = data;
    }
}
