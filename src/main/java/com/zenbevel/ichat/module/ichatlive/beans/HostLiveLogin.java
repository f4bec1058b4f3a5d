package com.zenbevel.ichat.module.ichatlive.beans;

import com.zenbevel.base.http.base.BaseReturnResponse;

/**
 * The answer to a host logging in to (or registering with) the live service. Parsed with Gson; returnCode "0" is success.
 */
public class HostLiveLogin extends BaseReturnResponse<HostLiveLogin.DataBean> {
    /**
     * The host and the host's room.
     */
    public static class DataBean {
        private long roomNo;
        private String hostNo;
        private String usrNo;
        private String name;
        private String avatarUrl;

        public long getRoomNo() {
            return roomNo;
        }

        public void setRoomNo(long roomNo) {
            this.roomNo = roomNo;
        }

        public String getHostNo() {
            return hostNo;
        }

        public void setHostNo(String hostNo) {
            this.hostNo = hostNo;
        }

        public String getUsrNo() {
            return usrNo;
        }

        public void setUsrNo(String usrNo) {
            this.usrNo = usrNo;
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
    }
}
