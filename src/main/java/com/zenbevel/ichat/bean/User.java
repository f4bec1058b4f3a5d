/*
 * Carries one user's profile both as an OrmLite row of the "user" table and as a serializable
 * object filled from server answers. Only fields marked DatabaseField become columns. userName,
 * createTime, status, offlineNoPushMsg, settings, friends, loc and loginLog live only in memory
 * and come back as null or 0 when a row is read. userId is the caller-supplied key, so saving the
 * same user again refers to the same row. Loc and LoginLog hold location data, and SettingBean is
 * the typed form of the settings text.
 */
package com.zenbevel.ichat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A user as the server describes one (user/get, login) and as the "user" table stores the
 * accounts that logged in on this device. friends is the relation of the logged-in user to this
 * one (null when there is none); settings is the JSON text of a SettingBean.
 */
@DatabaseTable(tableName = "user")
public class User implements Serializable {
    /**
     * id = true makes userId a primary key supplied by the caller, not generated; two objects with
     * the same userId name the same row.
     */
    @DatabaseField(id = true)
    private String userId;
    @DatabaseField
    private String accid;
    @DatabaseField
    private String nickName;
    /**
     * userName has no DatabaseField, so it is never written to the table even though the
     * neighbouring names are.
     */
    private String userName;
    /**
     * password is a column, so whatever text is set here is written to the local database as
     * given.
     */
    @DatabaseField
    private String password;
    /**
     * An int column; it is 0 until set, and nothing here derives it from password.
     */
    @DatabaseField
    private int passwordLenth;
    @DatabaseField
    private String loginAccount;
    /**
     * loginType is an int code stored with the row; this class gives no meaning to its values.
     */
    @DatabaseField
    private int loginType;
    /**
     * telephone, phone and areaCode are three separate text columns. Nothing here joins areaCode
     * and phone into telephone or keeps them in step, so each must be set on its own.
     */
    @DatabaseField
    private String telephone;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String areaCode;
    @DatabaseField
    private String email;
    @DatabaseField
    private String avatarUrl;
    @DatabaseField
    private String tUrl;
    @DatabaseField
    private String momentCover;
    @DatabaseField
    private String signature;
    @DatabaseField
    private String description;
    @DatabaseField
    private int sex;
    @DatabaseField
    private long birthday;
    /**
     * Place and company are stored as int ids that read 0 when unset; no names are kept for them
     * here.
     */
    @DatabaseField
    private int countryId;
    @DatabaseField
    private int provinceId;
    @DatabaseField
    private int cityId;
    @DatabaseField
    private int areaId;
    @DatabaseField
    private int companyId;
    @DatabaseField
    private int userType;
    @DatabaseField
    private int vipUser;
    @DatabaseField
    private String dividends;
    @DatabaseField
    private String dividends2;
    /**
     * LoginRegisterResult, which extends User, also carries an offlineTime inside its Login
     * record; the two are separate fields.
     */
    @DatabaseField
    private long offlineTime;
    /**
     * createTime and the fields after it carry no DatabaseField, so a user read from the table has
     * them at 0 or null.
     */
    private long createTime;
    /**
     * status, like the other int fields, is 0 until set; this class defines no values for it.
     */
    private int status;
    private int offlineNoPushMsg;
    /**
     * settings is kept as raw text and is null until set; reading it as a SettingBean is left to
     * the caller.
     */
    private String settings;
    private AttentionUser friends;
    /**
     * Loc uses lat/lng while LoginLog uses latitude/longitude, so code that moves a place between
     * them has to copy the fields by hand.
     */
    private Loc loc;
    private LoginLog loginLog;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPasswordLenth() {
        return passwordLenth;
    }

    public void setPasswordLenth(int passwordLenth) {
        this.passwordLenth = passwordLenth;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String gettUrl() {
        return tUrl;
    }

    public void settUrl(String tUrl) {
        this.tUrl = tUrl;
    }

    public String getMomentCover() {
        return momentCover;
    }

    public void setMomentCover(String momentCover) {
        this.momentCover = momentCover;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getVipUser() {
        return vipUser;
    }

    public void setVipUser(int vipUser) {
        this.vipUser = vipUser;
    }

    public String getDividends() {
        return dividends;
    }

    public void setDividends(String dividends) {
        this.dividends = dividends;
    }

    public String getDividends2() {
        return dividends2;
    }

    public void setDividends2(String dividends2) {
        this.dividends2 = dividends2;
    }

    public long getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOfflineNoPushMsg() {
        return offlineNoPushMsg;
    }

    public void setOfflineNoPushMsg(int offlineNoPushMsg) {
        this.offlineNoPushMsg = offlineNoPushMsg;
    }

    public String getSettings() {
        return settings;
    }

    public void setSettings(String settings) {
        this.settings = settings;
    }

    public AttentionUser getFriends() {
        return friends;
    }

    public void setFriends(AttentionUser friends) {
        this.friends = friends;
    }

    public Loc getLoc() {
        return loc;
    }

    public void setLoc(Loc loc) {
        this.loc = loc;
    }

    public LoginLog getLoginLog() {
        return loginLog;
    }

    public void setLoginLog(LoginLog loginLog) {
        this.loginLog = loginLog;
    }

    /**
     * Where the user was last seen.
     */
    public static class Loc implements Serializable {
        /**
         * Both coordinates are doubles and read 0.0 when unset, so an unset place cannot be told
         * apart by value from the point at 0,0.
         */
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }

    /**
     * The user's last login: place and time.
     */
    public static class LoginLog implements Serializable {
        /**
         * Same doubles as Loc under longer names; LoginRegisterResult.Login extends this class,
         * adding offlineTime and serial.
         */
        private double latitude;
        private double longitude;
        /**
         * loginTime is a long that reads 0 until set.
         */
        private long loginTime;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public long getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(long loginTime) {
            this.loginTime = loginTime;
        }
    }

    /**
     * Privacy settings of a user (the JSON text of settings): Settings' switches.
     */
    public static class SettingBean extends Settings {
    }
}
