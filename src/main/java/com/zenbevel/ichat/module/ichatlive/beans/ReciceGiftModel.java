/*
 * Holds one received-gift event: an event name plus a payload stored in the field `date`. The
 * payload carries the host, room, message type and gift number, and it nests a message with the
 * sender's id and nickname, the gift's serial number and name, and a count. Every class only
 * stores and returns values.
 */
package com.zenbevel.ichat.module.ichatlive.beans;

/**
 * 接收礼物信息
 */

public class ReciceGiftModel {


    private String eventname;
    /**
     * The payload lives in a field named `date` of type `DateBean`; it is null until set.
     */
    private DateBean date;

    public DateBean getDate() {
        return date;
    }

    public void setDate(DateBean date) {
        this.date = date;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public static class DateBean {

        private String hostNo;//主播id
        private String msgType;//消息类型
        private String roomNo;//房间id
        /**
         * The gift is identified here by `giftNo` and in the nested message by `gSerialNumber`,
         * and both are strings kept separately.
         */
        private String giftNo;
        /**
         * Null until set, so sender and count lookups through `getMessage()` need a null check
         * first.
         */
        private MessageBean message;


        public String getHostNo() {
            return hostNo;
        }

        public void setHostNo(String hostNo) {
            this.hostNo = hostNo;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public void setRoomNo(String roomNo) {
            this.roomNo = roomNo;
        }

        public String getGiftNo() {
            return giftNo;
        }

        public void setGiftNo(String giftNo) {
            this.giftNo = giftNo;
        }

        public MessageBean getMessage() {
            return message;
        }

        public void setMessage(MessageBean message) {
            this.message = message;
        }

        public static class MessageBean {

            private String AudienceNo;//发送礼物人
            private String gSerialNumber;//礼物编号
            private String nickName;//发送礼物人昵称
            private String gname;//礼物名称
            /**
             * An int count that defaults to 0 when absent; for example, a payload without it reads
             * back as 0 gifts.
             */
            private int g_count;//礼物数量

            /**
             * The accessor keeps the underscore form, so it is `getG_count`/`setG_count` rather
             * than `getGCount`.
             */
            public int getG_count() {
                return g_count;
            }

            public void setG_count(int g_count) {
                this.g_count = g_count;
            }

            public String getAudienceNo() {
                return AudienceNo;
            }

            public void setAudienceNo(String AudienceNo) {
                this.AudienceNo = AudienceNo;
            }

            public String getGSerialNumber() {
                return gSerialNumber;
            }

            public void setGSerialNumber(String gSerialNumber) {
                this.gSerialNumber = gSerialNumber;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getGname() {
                return gname;
            }

            public void setGname(String gname) {
                this.gname = gname;
            }
        }
    }
}
