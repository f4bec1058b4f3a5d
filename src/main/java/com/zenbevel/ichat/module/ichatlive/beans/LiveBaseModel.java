package com.zenbevel.ichat.module.ichatlive.beans;

import com.zenbevel.base.http.base.BaseReturnResponse;
import java.util.List;

/**
 * The answer to the host income request: the income of each show and the total. Parsed with Gson; returnCode "0" is success.
 */
public class LiveBaseModel extends BaseReturnResponse<LiveBaseModel.DataBean> {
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
