/*
 * Carries the host page answer as Gson fills it: DataBean groups the host, that host's replays and
 * the nearby viewers, and each nested class holds one entry. HostBean extends the room details
 * HostBean, so Gson also fills the inherited hostNo, name, avatarUrl and fansNum from the same
 * host object. The imgList entries feed TPlayBackNearAdapter, which draws only their avatarUrl.
 * Absent lists stay null rather than empty.
 */
package com.zenbevel.ichat.module.ichatlive.beans;

import com.zenbevel.base.http.base.BaseReturnResponse;
import com.tormenia.baselib.app.BaseInfo;

import java.util.List;

/**
 * The host page: the host, the host's replays and the viewers nearby. Parsed with Gson; returnCode "0" is success.
 */
public class TLivePlayBackInfo extends BaseReturnResponse<TLivePlayBackInfo.DataBean> {
    /**
     * The host page.
     */
    public static class DataBean {
        private HostBean host;
        /**
         * Null, not an empty list, when the answer has no "playback" key, so code that sizes or
         * loops over it must check first.
         */
        private List<PlaybackBean> playback;
        /**
         * Each entry becomes one round avatar in TPlayBackNearAdapter; usrNo is not drawn there.
         */
        private List<ImgListBean> imgList;

        public HostBean getHost() {
            return host;
        }

        public void setHost(HostBean host) {
            this.host = host;
        }

        public List<PlaybackBean> getPlayback() {
            return playback;
        }

        public void setPlayback(List<PlaybackBean> playback) {
            this.playback = playback;
        }

        public List<ImgListBean> getImgList() {
            return imgList;
        }

        public void setImgList(List<ImgListBean> imgList) {
            this.imgList = imgList;
        }
        /**
         * The host, as the room details give it, with the host page's counts.
         */
        public static class HostBean extends LiveRoomDetails.DataBean.HostBean {
            /**
             * These counts and flags are fields the room details host does not have, and the
             * inherited fansNum stays an int as in the base class.
             */
            private int followingCount;
            /**
             * Read from the JSON key "isSelf", exposed through isIsSelf and setIsSelf, and false
             * when the key is absent.
             */
            private boolean isSelf;
            /**
             * Kept as text, unlike the double gift amounts of the income answers, so it cannot be
             * added to them without parsing.
             */
            private String balanceString;

            public int getFollowingCount() {
                return followingCount;
            }

            public void setFollowingCount(int followingCount) {
                this.followingCount = followingCount;
            }

            public boolean isIsSelf() {
                return isSelf;
            }

            public void setIsSelf(boolean isSelf) {
                this.isSelf = isSelf;
            }

            public String getBalanceString() {
                return balanceString;
            }

            public void setBalanceString(String balanceString) {
                this.balanceString = balanceString;
            }
        }
        /**
         * A replay of the host.
         */
        public static class PlaybackBean extends BaseInfo {
            /**
             * A String, like LiveHostBean's roomNo and unlike the long room number of
             * LiveRoomDetails.
             */
            private String roomNo;
            private String url;
            private String title;
            private String time;
            private String coverImage;
            /**
             * 0 when the key is absent, the same default as LiveHostBean's watching.
             */
            private int watching;

            public String getRoomNo() {
                return roomNo;
            }

            public void setRoomNo(String roomNo) {
                this.roomNo = roomNo;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getCoverImage() {
                return coverImage;
            }

            public void setCoverImage(String coverImage) {
                this.coverImage = coverImage;
            }

            public int getWatching() {
                return watching;
            }

            public void setWatching(int watching) {
                this.watching = watching;
            }
        }
        /**
         * A viewer nearby.
         */
        public static class ImgListBean extends BaseInfo {
            private String usrNo;
            private String avatarUrl;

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
