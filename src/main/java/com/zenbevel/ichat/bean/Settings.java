/*
 * Privacy and feature settings extending BaseInfo. String fields hold per-channel status names for
 * adding friends, and int fields hold 1/0 switches. Accessors copy values in and out without
 * checking them against the named constants or the 0/1 range, so any other value passes through
 * unchanged.
 */
package com.zenbevel.ichat.bean;

import com.tormenia.baselib.app.BaseInfo;

public class Settings extends BaseInfo {
        private String mobileAddStatus;//通过手机号添加好友配置 MOBILE_ADD_FRIEND_ALL_STATUS(允许所有人添加 ),MOBILE_ADD_FRIEND_NONE_STATUS(不允许所有人添加)
        private String qRCodeStatus;//二维码添加好友配置 QR_CODE_ADD_FRIEND_ALL_STATUS(允许所有人添加 ),QR_CODE_ADD_FRIEND_NONE_STATUS(不允许所有人添加)
        private String groupChatAddStatus;//群聊添加好友配置 GROUPCHAT_ADD_FRIEND_ALL_STATUS(允许所有人添加 ),GROUPCHAT_ADD_FRIEND_NONE_STATUS(不允许所有人添加)
        /**
         * A string status like its neighbours, stored and returned with no check.
         */
        private String twoUAddStatus;
        private String recommendedContactsStatus;//附近推荐联系人配置 RECOMMENDED_CONTACTS_ALL_STATUS(允许所有人添加 ),RECOMMENDED_CONTACTS_NONE_STATUS(不允许所有人添加)
        private String businessCardStatus;//名片添加好友配置 BUSINESSCAR_ADD_FRIEND_ALL_STATUS(允许所有人添加 ),BUSINESSCAR_ADD_FRIEND_NONE_STATUS(不允许所有人添加)
        /**
         * Another string status, read and written only through its own accessor pair.
         */
        private String allowStrangersToViewStatus;
        /**
         * These int switches all read 0 until set, so a reply that omits one reads as the 0 state
         * of that switch.
         */
        private int friendsVerify;//是否需要好友验证,1：需要，0：不需要
        private int openService;//是否开通收费服务1开通，0不开通
        private int openInfo;//是否开通免费信息1开通，0不开通
        private int allowAtt;//后台是否允许关注 1：允许 0：不允许
        private int allowGreet;//后台是否允许打招呼 1允许 0不允许
        /**
         * Returned as stored; a value other than 1 or 0 is not rejected.
         */
        public int getAllowAtt() {
            return allowAtt;
        }

        public void setAllowAtt(int allowAtt) {
            this.allowAtt = allowAtt;
        }

        public int getAllowGreet() {
            return allowGreet;
        }

        public void setAllowGreet(int allowGreet) {
            this.allowGreet = allowGreet;
        }

        public String getAllowStrangersToViewStatus() {
            return allowStrangersToViewStatus;
        }

        public void setAllowStrangersToViewStatus(String allowStrangersToViewStatus) {
            this.allowStrangersToViewStatus = allowStrangersToViewStatus;
        }

        public String getBusinessCardStatus() {
            return businessCardStatus;
        }

        public void setBusinessCardStatus(String businessCardStatus) {
            this.businessCardStatus = businessCardStatus;
        }

        public int getFriendsVerify() {
            return friendsVerify;
        }

        public void setFriendsVerify(int friendsVerify) {
            this.friendsVerify = friendsVerify;
        }

        public String getGroupChatAddStatus() {
            return groupChatAddStatus;
        }

        public void setGroupChatAddStatus(String groupChatAddStatus) {
            this.groupChatAddStatus = groupChatAddStatus;
        }

        public String getMobileAddStatus() {
            return mobileAddStatus;
        }

        public void setMobileAddStatus(String mobileAddStatus) {
            this.mobileAddStatus = mobileAddStatus;
        }

        public int getOpenInfo() {
            return openInfo;
        }

        public void setOpenInfo(int openInfo) {
            this.openInfo = openInfo;
        }

        public int getOpenService() {
            return openService;
        }

        public void setOpenService(int openService) {
            this.openService = openService;
        }

        /**
         * Accessor names use QRCode while the field is qRCodeStatus; the pair still reads and
         * writes the same field.
         */
        public String getQRCodeStatus() {
            return qRCodeStatus;
        }

        public void setQRCodeStatus(String qRCodeStatus) {
            this.qRCodeStatus = qRCodeStatus;
        }

        public String getRecommendedContactsStatus() {
            return recommendedContactsStatus;
        }

        public void setRecommendedContactsStatus(String recommendedContactsStatus) {
            this.recommendedContactsStatus = recommendedContactsStatus;
        }

        /**
         * Plain accessor pair; nothing derives this value from the other statuses.
         */
        public String getTwoUAddStatus() {
            return twoUAddStatus;
        }

        public void setTwoUAddStatus(String twoUAddStatus) {
            this.twoUAddStatus = twoUAddStatus;
        }

}
