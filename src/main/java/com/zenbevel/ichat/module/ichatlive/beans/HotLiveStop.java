package com.zenbevel.ichat.module.ichatlive.beans;

/**
 * The answer to a host ending a live show: what the show earned. Parsed with Gson; returnCode "0" is success.
 */
public class HotLiveStop {
    private String returnCode;
    private String returnMsg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
    /**
     * What the show earned and the followers it won.
     */
    public static class DataBean {
        private double newGiftPrice;
        private int newFansNum;

        public double getNewGiftPrice() {
            return newGiftPrice;
        }

        public void setNewGiftPrice(double newGiftPrice) {
            this.newGiftPrice = newGiftPrice;
        }

        public int getNewFansNum() {
            return newFansNum;
        }

        public void setNewFansNum(int newFansNum) {
            this.newFansNum = newFansNum;
        }
    }
}
