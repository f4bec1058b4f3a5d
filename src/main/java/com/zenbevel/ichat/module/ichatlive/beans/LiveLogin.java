package com.zenbevel.ichat.module.ichatlive.beans;

import com.zenbevel.base.http.base.BaseReturnResponse;

/**
 * The answer to a viewer logging in to the live service. Parsed with Gson; returnCode "0" is success.
 */
public class LiveLogin extends BaseReturnResponse<LiveLogin.DataSsonBill> {
    /**
     * The logged-in viewer.
     */
    public static class DataSsonBill {
        private AudienceInfoSsonBill audienceInfo;

        public AudienceInfoSsonBill getAudienceInfo() {
            return audienceInfo;
        }

        public void setAudienceInfo(AudienceInfoSsonBill audienceInfo) {
            this.audienceInfo = audienceInfo;
        }
        /**
         * The viewer as the live service knows it.
         */
        public static class AudienceInfoSsonBill extends CreateAudience.DataSsonBill {
        }
    }
}
