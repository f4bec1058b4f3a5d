/*
 * Holds a parsed followed-live-page response: a return code, a message, and a data payload with
 * two lists, followed hosts and `RecommendBean` recommendations. `FocusLive` wraps `DataSsonBill`,
 * which wraps a list of `FollowingSsonBill` entries, one per followed host and room. Every class
 * is a plain holder whose getters and setters read and write fields directly, with no checks.
 * Fields left unset stay `null`, and numeric ones stay 0.
 */
package com.zenbevel.ichat.module.ichatlive.beans;

import java.util.List;

/**
 * 关注页返回值
 */

public class FocusLive {

    /**
     * The code is kept as a String, so callers compare it as text rather than as a number.
     */
    private String returnCode;
    private String returnMsg;
    /**
     * Stays null when the response carried no payload, so callers must check it before calling
     * `getFollowing` or `getRecommends`.
     */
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
     * Declared static, so it can be created without an enclosing `FocusLive` instance and each
     * part of the response can be built on its own.
     */
    public static class DataSsonBill {
        /**
         * Either list is null rather than empty when it was never set, so iterate only after a
         * null check.
         */
        private List<FollowingSsonBill> following;
        private List<RecommendBean> recommends;

        public List<FollowingSsonBill> getFollowing() {
            return following;
        }

        public void setFollowing(List<FollowingSsonBill> following) {
            this.following = following;
        }

        public List<RecommendBean> getRecommends() {
            return recommends;
        }

        public void setRecommends(List<RecommendBean> recommends) {
            this.recommends = recommends;
        }

        public static class FollowingSsonBill {
            /**
             * The class holds two distinct URL fields, this one and `streamUrl` below, and neither
             * is derived from the other.
             */
            private String getStreamUrl;//观看直播的地址
            private String roomNo;//房间号
            /**
             * An int that defaults to 0, so an absent count cannot be told apart from a real count
             * of zero.
             */
            private int fansNum;//粉丝数
            private String coverImage;//封面图片
            private String streamUrl;//播流地址
            /**
             * Both times are raw longs with no conversion here and default to 0 when unset.
             */
            private long lastLiveEndTime;//直播结束时间
            private long lastLiveStartTime;//直播开始时间
            private String roomName;//直播间名称
            /**
             * The room and host status ints are passed through as received, and 0 is also the
             * value when the field was missing.
             */
            private int roomStatus;//直播间状态
            private String hostName;//主播名称
            private int hostStatus;//主播状态
            private String hostNo;//主播id
            private String avatarUrl;//主播头像

            /**
             * The accessor is named `getGetStreamUrl` because the field itself begins with "get";
             * bean naming adds a second "get", keeping it separate from `getStreamUrl()`, which
             * returns `streamUrl`.
             */
            public String getGetStreamUrl() {
                return getStreamUrl;
            }

            public void setGetStreamUrl(String getStreamUrl) {
                this.getStreamUrl = getStreamUrl;
            }

            public String getRoomNo() {
                return roomNo;
            }

            public void setRoomNo(String roomNo) {
                this.roomNo = roomNo;
            }

            public int getFansNum() {
                return fansNum;
            }

            public void setFansNum(int fansNum) {
                this.fansNum = fansNum;
            }

            public String getCoverImage() {
                return coverImage;
            }

            public void setCoverImage(String coverImage) {
                this.coverImage = coverImage;
            }

            public String getStreamUrl() {
                return streamUrl;
            }

            public void setStreamUrl(String streamUrl) {
                this.streamUrl = streamUrl;
            }

            public long getLastLiveStartTime() {
                return lastLiveStartTime;
            }

            public void setLastLiveStartTime(long lastLiveStartTime) {
                this.lastLiveStartTime = lastLiveStartTime;
            }

            public long getLastLiveEndTime() {
                return lastLiveEndTime;
            }

            public void setLastLiveEndTime(long lastLiveEndTime) {
                this.lastLiveEndTime = lastLiveEndTime;
            }

            public String getRoomName() {
                return roomName;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public int getRoomStatus() {
                return roomStatus;
            }

            public void setRoomStatus(int roomStatus) {
                this.roomStatus = roomStatus;
            }

            public String getHostName() {
                return hostName;
            }

            public void setHostName(String hostName) {
                this.hostName = hostName;
            }

            public int getHostStatus() {
                return hostStatus;
            }

            public void setHostStatus(int hostStatus) {
                this.hostStatus = hostStatus;
            }

            public String getHostNo() {
                return hostNo;
            }

            public void setHostNo(String hostNo) {
                this.hostNo = hostNo;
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
