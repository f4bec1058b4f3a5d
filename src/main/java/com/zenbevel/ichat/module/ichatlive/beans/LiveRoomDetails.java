/*
 * Carries the room details answer as Gson fills it: DataBean holds the host, the room, the viewer
 * count and the follow flag, and the two nested classes hold their parts. HostBean is also the
 * base of the host page's HostBean in TLivePlayBackInfo, so a field added here appears in that
 * answer too. Missing keys leave objects null, numbers 0 and flags false.
 */
package com.zenbevel.ichat.module.ichatlive.beans;

import com.zenbevel.base.http.base.BaseReturnResponse;

/**
 * The answer to the room details request: the host and the room. Parsed with Gson; returnCode "0" is success.
 */
public class LiveRoomDetails extends BaseReturnResponse<LiveRoomDetails.DataBean> {
    /**
     * The host, the room, how many watch and whether the viewer follows the host.
     */
    public static class DataBean {
        /**
         * Stays null when the answer has no "host" key, and calling a getter on it then throws a
         * NullPointerException.
         */
        private HostBean host;
        private RoomBean room;
        private int watching;
        /**
         * Gson matches this field to the JSON key "isFans". Gson writes fields directly, so
         * watching and isFans are filled even though they have no setters.
         */
        private boolean isFans;

        public HostBean getHost() {
            return host;
        }

        public void setHost(HostBean host) {
            this.host = host;
        }

        public RoomBean getRoom() {
            return room;
        }

        public void setRoom(RoomBean room) {
            this.room = room;
        }

        public int getWatching() {
            return watching;
        }

        public boolean isIsFans() {
            return isFans;
        }
        /**
         * The host of the room.
         */
        public static class HostBean {
            private String hostNo;
            private String name;
            private String avatarUrl;
            private int fansNum;

            public String getHostNo() {
                return hostNo;
            }

            public void setHostNo(String hostNo) {
                this.hostNo = hostNo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public int getFansNum() {
                return fansNum;
            }

            public void setFansNum(int fansNum) {
                this.fansNum = fansNum;
            }
        }
        /**
         * The room.
         */
        public static class RoomBean {
            /**
             * A long here, while LiveHostBean and RecommendBean keep roomNo as a String.
             */
            private long roomNo;
            private String name;
            /**
             * Text, unlike HostBean's int fansNum, so any arithmetic on it needs parsing first.
             */
            private String fansNum;
            private int status;

            public long getRoomNo() {
                return roomNo;
            }

            public void setRoomNo(long roomNo) {
                this.roomNo = roomNo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getFansNum() {
                return fansNum;
            }

            public void setFansNum(String fansNum) {
                this.fansNum = fansNum;
            }

            /** 2: the live show has ended. */
            public int getStatus() {
                return status;
            }
        }
    }
}
