/*
 * Holds a user record as plain mutable fields, with two static nested holders for a login record
 * and a group of contact and privacy settings; every method either stores a value or returns it
 * unchanged. Nothing here validates, converts or links fields, so ids, times, amounts and status
 * values are whatever the caller put in. Primitive fields read as 0 or false and object fields as
 * null until set, so an absent number cannot be told apart from a real 0. The class extends no
 * class and defines no equality or string form of its own.
 */
package com.garlafen.data;

public class TAppHomeRecommendBean {

    /**
     * recordId, id and userId are three separate string identifiers, and num is a separate count;
     * no accessor copies one into another, so keeping them consistent falls to whoever fills the
     * object.
     */
    private String recordId;
    private int num;
    private int fansCount;
    /**
     * syncMall, syncIms and syncNode are independent ints that are read back unchanged; no method
     * combines them.
     */
    private int syncMall;
    private int cityId;
    /**
     * getLoginLog and getSettings return the stored instance itself, so changes made through the
     * returned object also show up in this record; both are null until their setters run.
     */
    private LoginLogDTO loginLog;
    /**
     * balance, totalRecharge and totalConsume are ints, so they hold only whole numbers up to
     * 2,147,483,647, and a value such as 12.5 cannot be stored.
     */
    private int totalRecharge;
    private int status;
    private String password;
    private String avatarUrl;
    /**
     * Times come in two widths: modifyTime, createTime and birthday are int, while dCreateTime and
     * dModifyTime are long. A 13-digit value such as 1,000,000,000,000 fits only the long pair,
     * because int stops at 2,147,483,647.
     */
    private int modifyTime;
    private int balance;
    private int attCount;
    /**
     * vipUser is a string while vip and level are ints; the three are set independently and
     * nothing keeps them in step.
     */
    private String vipUser;
    private int syncIms;
    private String id;
    private int vip;
    private SettingsDTO settings;
    private int level;
    private int active;
    private long dCreateTime;
    /**
     * telephone, phone and areaCode are stored separately as raw strings; no joining or formatting
     * of numbers happens here.
     */
    private String telephone;
    private int provinceId;
    private String userKey;
    private String areaCode;
    private String phone;
    /**
     * isPasuse, isAuth, onlinestate, multipleDevices and offlineNoPushMsg are ints with
     * get-prefixed accessors; business is the only boolean field, and its getter is isBusiness.
     */
    private int isPasuse;
    private String name;
    /**
     * ossPort, xmppPort, apiPort, spPort and meetPort are plain ints; nothing checks that they
     * fall in the 0 to 65535 port range.
     */
    private int ossPort;
    /**
     * userType and sex are ints with no named constants here, so the meaning of each number lives
     * with the code that sets or reads it.
     */
    private int userType;
    private String region;
    private int birthday;
    private String description;
    private int multipleDevices;
    private int countryId;
    private String idcardUrl;
    private int isAuth;
    private int totalConsume;
    private int xmppPort;
    private String nickname;
    private String accid;
    private int onlinestate;
    private boolean business;
    private int offlineNoPushMsg;
    private int sex;
    /**
     * fansCount, attCount and friendsCount change only when their setters are called; nothing here
     * recounts them.
     */
    private int friendsCount;
    private String userId;
    private int apiPort;
    private int areaId;
    private int spPort;
    private int createTime;
    private long dModifyTime;
    private String idcard;
    private String inviteCode;
    private int syncNode;
    private int meetPort;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getSyncMall() {
        return syncMall;
    }

    public void setSyncMall(int syncMall) {
        this.syncMall = syncMall;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public LoginLogDTO getLoginLog() {
        return loginLog;
    }

    public void setLoginLog(LoginLogDTO loginLog) {
        this.loginLog = loginLog;
    }

    public int getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(int totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public String getPassword() {
        return password;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(int modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getAttCount() {
        return attCount;
    }

    public void setAttCount(int attCount) {
        this.attCount = attCount;
    }

    public String getVipUser() {
        return vipUser;
    }

    public void setVipUser(String vipUser) {
        this.vipUser = vipUser;
    }

    public int getSyncIms() {
        return syncIms;
    }

    public void setSyncIms(int syncIms) {
        this.syncIms = syncIms;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public SettingsDTO getSettings() {
        return settings;
    }

    public void setSettings(SettingsDTO settings) {
        this.settings = settings;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    /**
     * The accessors for dCreateTime and dModifyTime capitalize the leading d, which gives
     * getDCreateTime and getDModifyTime; renaming either field means renaming its getter and
     * setter to match.
     */
    public long getDCreateTime() {
        return dCreateTime;
    }

    public void setDCreateTime(long dCreateTime) {
        this.dCreateTime = dCreateTime;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsPasuse() {
        return isPasuse;
    }

    public void setIsPasuse(int isPasuse) {
        this.isPasuse = isPasuse;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOssPort() {
        return ossPort;
    }

    public void setOssPort(int ossPort) {
        this.ossPort = ossPort;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMultipleDevices() {
        return multipleDevices;
    }

    public void setMultipleDevices(int multipleDevices) {
        this.multipleDevices = multipleDevices;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getIdcardUrl() {
        return idcardUrl;
    }

    public void setIdcardUrl(String idcardUrl) {
        this.idcardUrl = idcardUrl;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getTotalConsume() {
        return totalConsume;
    }

    public void setTotalConsume(int totalConsume) {
        this.totalConsume = totalConsume;
    }

    public int getXmppPort() {
        return xmppPort;
    }

    public void setXmppPort(int xmppPort) {
        this.xmppPort = xmppPort;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public int getOnlinestate() {
        return onlinestate;
    }

    public void setOnlinestate(int onlinestate) {
        this.onlinestate = onlinestate;
    }

    public boolean isBusiness() {
        return business;
    }

    public void setBusiness(boolean business) {
        this.business = business;
    }

    public int getOfflineNoPushMsg() {
        return offlineNoPushMsg;
    }

    public void setOfflineNoPushMsg(int offlineNoPushMsg) {
        this.offlineNoPushMsg = offlineNoPushMsg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getApiPort() {
        return apiPort;
    }

    public void setApiPort(int apiPort) {
        this.apiPort = apiPort;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getSpPort() {
        return spPort;
    }

    public void setSpPort(int spPort) {
        this.spPort = spPort;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public long getDModifyTime() {
        return dModifyTime;
    }

    public void setDModifyTime(long dModifyTime) {
        this.dModifyTime = dModifyTime;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public int getSyncNode() {
        return syncNode;
    }

    public void setSyncNode(int syncNode) {
        this.syncNode = syncNode;
    }

    public int getMeetPort() {
        return meetPort;
    }

    public void setMeetPort(int meetPort) {
        this.meetPort = meetPort;
    }

    /**
     * The class is static, so a LoginLogDTO can be built and filled without an outer
     * TAppHomeRecommendBean and then attached with setLoginLog.
     */
    public static class LoginLogDTO {

        private int loginTime;
        private int isFirstLogin;
        /**
         * latitude and longitude are ints, so only whole numbers fit and a value such as 31.23
         * cannot be stored.
         */
        private int latitude;
        private int offlineTime;
        private int longitude;

        public int getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(int loginTime) {
            this.loginTime = loginTime;
        }

        public int getIsFirstLogin() {
            return isFirstLogin;
        }

        public void setIsFirstLogin(int isFirstLogin) {
            this.isFirstLogin = isFirstLogin;
        }

        public int getLatitude() {
            return latitude;
        }

        public void setLatitude(int latitude) {
            this.latitude = latitude;
        }

        public int getOfflineTime() {
            return offlineTime;
        }

        public void setOfflineTime(int offlineTime) {
            this.offlineTime = offlineTime;
        }

        public int getLongitude() {
            return longitude;
        }

        public void setLongitude(int longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * Two kinds of setting are mixed here: allowGreet, openService, friendsVerify, allowAtt and
     * openInfo are ints, while the fields ending in Status are strings; no accessor converts
     * between the two forms.
     */
    public static class SettingsDTO {

        private int allowGreet;
        private int openService;
        private String businessCardStatus;
        private int friendsVerify;
        private int allowAtt;
        private String mobileAddStatus;
        private String allowStrangersToViewStatus;
        private String recommendedContactsStatus;
        private String twoUAddStatus;
        /**
         * The field name starts with a lowercase q followed by RCode, and its accessors
         * getQRCodeStatus and setQRCodeStatus raise that q to Q; renaming the field means renaming
         * both accessors to match.
         */
        private String qRCodeStatus;
        private String groupChatAddStatus;
        private int openInfo;

        public int getAllowGreet() {
            return allowGreet;
        }

        public void setAllowGreet(int allowGreet) {
            this.allowGreet = allowGreet;
        }

        public int getOpenService() {
            return openService;
        }

        public void setOpenService(int openService) {
            this.openService = openService;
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

        public int getAllowAtt() {
            return allowAtt;
        }

        public void setAllowAtt(int allowAtt) {
            this.allowAtt = allowAtt;
        }

        public String getMobileAddStatus() {
            return mobileAddStatus;
        }

        public void setMobileAddStatus(String mobileAddStatus) {
            this.mobileAddStatus = mobileAddStatus;
        }

        public String getAllowStrangersToViewStatus() {
            return allowStrangersToViewStatus;
        }

        public void setAllowStrangersToViewStatus(String allowStrangersToViewStatus) {
            this.allowStrangersToViewStatus = allowStrangersToViewStatus;
        }

        public String getRecommendedContactsStatus() {
            return recommendedContactsStatus;
        }

        public void setRecommendedContactsStatus(String recommendedContactsStatus) {
            this.recommendedContactsStatus = recommendedContactsStatus;
        }

        public String getTwoUAddStatus() {
            return twoUAddStatus;
        }

        public void setTwoUAddStatus(String twoUAddStatus) {
            this.twoUAddStatus = twoUAddStatus;
        }

        public String getQRCodeStatus() {
            return qRCodeStatus;
        }

        public void setQRCodeStatus(String qRCodeStatus) {
            this.qRCodeStatus = qRCodeStatus;
        }

        public String getGroupChatAddStatus() {
            return groupChatAddStatus;
        }

        public void setGroupChatAddStatus(String groupChatAddStatus) {
            this.groupChatAddStatus = groupChatAddStatus;
        }

        public int getOpenInfo() {
            return openInfo;
        }

        public void setOpenInfo(int openInfo) {
            this.openInfo = openInfo;
        }
    }
}
