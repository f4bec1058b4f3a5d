/*
 * Holds a server reply to sending a gift: a return code and message plus a nested DataBean with
 * the gift, room, host, sender and balance details. It has no logic. Strings stay null and numbers
 * stay 0 until their setters run, so a caller should check returnCode and a non-null data before
 * reading any detail.
 */
package com.zenbevel.ichat.module.ichatlive.ui.activity;

public class SendGiftResult {

    /**
     * The return code is text, so compare it with equals, not ==.
     */
    private String returnCode;
    private String returnMsg;
    /**
     * Null when the reply carried no data block; every detail getter sits behind this reference.
     */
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
     * The field names, underscored ones included, are kept as they stand. Any mapping by field
     * name depends on that exact spelling.
     */
    public static class DataBean {

        private String nickName;
        private int g_total_price;
        private String roomNo;
        private String hostNo;
        private int g_count;
        /**
         * The only long field, so gift numbers beyond the int range fit. The other numeric fields
         * are int.
         */
        private long giftNo;
        private int liveCurrency;
        /**
         * Kept as a string: no parsing or time-zone handling happens here.
         */
        private String g_time;
        /**
         * A plain int with no unit or conversion applied in this class.
         */
        private int currBalance;
        private String gname;
        private String gserialNumber;
        private String audienceNo;
        private String usrNo;

        public long getGiftNo() {
            return giftNo;
        }

        public void setGiftNo(long giftNo) {
            this.giftNo = giftNo;
        }

        public String getUsrNo() {
            return usrNo;
        }

        public void setUsrNo(String usrNo) {
            this.usrNo = usrNo;
        }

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

        public String getRoomNo() {
            return roomNo;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
        }

        public int getG_total_price() {
            return g_total_price;
        }

        public void setG_total_price(int g_total_price) {
            this.g_total_price = g_total_price;
        }

        public String getHostNo() {
            return hostNo;
        }

        public void setHostNo(String hostNo) {
            this.hostNo = hostNo;
        }

        public int getG_count() {
            return g_count;
        }

        public void setG_count(int g_count) {
            this.g_count = g_count;
        }

        public int getLiveCurrency() {
            return liveCurrency;
        }

        public void setLiveCurrency(int liveCurrency) {
            this.liveCurrency = liveCurrency;
        }

        public String getG_time() {
            return g_time;
        }

        public void setG_time(String g_time) {
            this.g_time = g_time;
        }

        public int getCurrBalance() {
            return currBalance;
        }

        public void setCurrBalance(int currBalance) {
            this.currBalance = currBalance;
        }

        public String getGname() {
            return gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public String getGserialNumber() {
            return gserialNumber;
        }

        public void setGserialNumber(String gserialNumber) {
            this.gserialNumber = gserialNumber;
        }
    }
}
