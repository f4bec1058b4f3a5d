package com.zenbevel.ichat.module.ichatlive.beans;

import com.google.gson.Gson;

import java.util.List;

/**
 * A message of the live room socket as a viewer sends or receives it: the command, room and client, the event name, and the body (msg, data, or date for a gift).
 */
public class CircleRoomStart extends LoginRoom {
    private String eventname;
    private String data;
    private DateBean date;

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public DateBean getDate() {
        return date;
    }

    public void setDate(DateBean date) {
        this.date = date;
    }

    /**
     * The viewers of the room after one joined: how many, and each as JSON text.
     */
    public static class Circle {
        private int size;
        private List<String> audienceInfo;

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public List<String> getAudienceInfo() {
            return audienceInfo;
        }

        public void setAudienceInfo(List<String> audienceInfo) {
            this.audienceInfo = audienceInfo;
        }

        /**
         * One viewer of the room (each entry of audienceInfo is one as JSON).
         */
        public static class CirclePeople {
            private String avatarUrl;

            public String getAvatarUrl() {
                return avatarUrl;
            }
        }
    }
    /**
     * A gift sent in the room: the received-gift payload.
     */
    public static class DateBean extends ReciceGiftModel.DateBean {
    }
    /**
     * A chat line of the room.
     */
    public static class MessCode {
        private String eventname;
        private String msgType;
        private String nickName;
        private String content;

        public String getEventname() {
            return eventname;
        }

        public void setEventname(String eventname) {
            this.eventname = eventname;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /** The JSON form sent over the live room socket. */
        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
