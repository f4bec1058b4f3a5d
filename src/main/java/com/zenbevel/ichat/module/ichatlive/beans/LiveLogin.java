package com.zenbevel.ichat.module.ichatlive.beans;

/**
 * The answer to a viewer logging in to the live service. Parsed with Gson; returnCode "0" is success.
 */
public class LiveLogin {
    private String returnCode;
    private String returnMsg;
    private DataSsonBill data;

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

    public DataSsonBill getData() {
        return data;
    }

    public void setData(DataSsonBill data) {
        this.data = data;
    }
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
        public static class AudienceInfoSsonBill {
            private String audienceNo;
            private String nickName;
            private String usrNo;
            private String avatarUrl;

            public String getAudienceNo() {
                return audienceNo;
            }

            public void setAudienceNo(String audienceNo) {
                this.audienceNo = audienceNo;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getUsrNo() {
                return usrNo;
            }

            public void setUsrNo(String usrNo) {
                this.usrNo = usrNo;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }
        }
    }
}
