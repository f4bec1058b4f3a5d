package com.zenbevel.ichat.module.ichatlive.beans;

import com.zenbevel.base.http.base.BaseReturnResponse;

/**
 * The answer to a host ending a live show: what the show earned. Parsed with Gson; returnCode "0" is success.
 */
public class HotLiveStop extends BaseReturnResponse<HotLiveStop.DataBean> {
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
