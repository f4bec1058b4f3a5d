/*
 * Reply model with a string return code and a nested Data object holding integer counters plus an
 * id and a user id. Accessors are plain, and data stays null until set, so callers must check it
 * before reading counters.
 */
package com.zenbevel.ichat.bean;

public class VideoPlayModel {

    private Data data;
    /**
     * A string, so a caller compares it as text rather than as a number.
     */
    private String returncode;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getReturncode() {
        return returncode;
    }

    public void setReturncode(String returncode) {
        this.returncode = returncode;
    }

    /**
     * Static nested class, so a Data instance can be created and parsed without an enclosing
     * VideoPlayModel.
     */
    public static class Data {

        /**
         * Int counters that read 0 until set; an absent counter and a zero counter look the same.
         */
        private int asregardsover;
        private int integralover;
        private int chatover;
        private int merchantover;
        private int newsover;
        private int logorregisterover;
        private int inviteover;
        /**
         * The numeric id is an int, while userid is a string and is null until set.
         */
        private int id;
        private String userid;
        /**
         * Translation counter that is read and written like the other counters, with no range
         * check.
         */
        private int translateover;

        public int getAsregardsover() {
            return asregardsover;
        }

        public void setAsregardsover(int asregardsover) {
            this.asregardsover = asregardsover;
        }

        public int getIntegralover() {
            return integralover;
        }

        public void setIntegralover(int integralover) {
            this.integralover = integralover;
        }

        public int getChatover() {
            return chatover;
        }

        public void setChatover(int chatover) {
            this.chatover = chatover;
        }

        public int getMerchantover() {
            return merchantover;
        }

        public void setMerchantover(int merchantover) {
            this.merchantover = merchantover;
        }

        public int getNewsover() {
            return newsover;
        }

        public void setNewsover(int newsover) {
            this.newsover = newsover;
        }

        public int getLogorregisterover() {
            return logorregisterover;
        }

        public void setLogorregisterover(int logorregisterover) {
            this.logorregisterover = logorregisterover;
        }

        public int getInviteover() {
            return inviteover;
        }

        public void setInviteover(int inviteover) {
            this.inviteover = inviteover;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public int getTranslateover() {
            return translateover;
        }

        public void setTranslateover(int translateover) {
            this.translateover = translateover;
        }
    }
}
