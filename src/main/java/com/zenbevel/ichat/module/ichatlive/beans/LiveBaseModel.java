package com.zenbevel.ichat.module.ichatlive.beans;

import java.util.List;

/**
 * The answer to the host income request: the income of each show and the total. Parsed with Gson; returnCode "0" is success.
 */
public class LiveBaseModel {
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
     * The income of each show and the total.
     */
    public static class DataBean {
        private List<TLiveItemIncomeInfo> listPlayback;
        private double giftPrice;

        public List<TLiveItemIncomeInfo> getListPlayback() {
            return listPlayback;
        }

        public void setListPlayback(List<TLiveItemIncomeInfo> listPlayback) {
            this.listPlayback = listPlayback;
        }

        public double getGiftPrice() {
            return giftPrice;
        }

        public void setGiftPrice(double giftPrice) {
            this.giftPrice = giftPrice;
        }
    }
}
