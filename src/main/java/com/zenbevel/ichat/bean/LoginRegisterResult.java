package com.zenbevel.ichat.bean;

/**
 * The answer to a login or registration: the user, the access token (valid expires_in
 * seconds) and the API address to use; login holds this device's login record. resultCode tells
 * how the login went (0 = logged in, else the refusal's code with resultMsg); data holds the
 * refusal's detail as text (the end of the log-off period for 1040109). The user's own fields
 * (userId, accid, nickName, avatarUrl, telephone, phone, areaCode) are User's.
 */
public class LoginRegisterResult extends User {
    private int resultCode;
    private String resultMsg;
    public String data;
    private String access_token;
    private long expires_in;
    private String apiUrl;
    private int tourist;
    private Login login;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public int getTourist() {
        return tourist;
    }

    public void setTourist(int tourist) {
        this.tourist = tourist;
    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    /**
     * The login record: when the user was last offline, and from where (place and time are
     * LoginLog's).
     */
    public static class Login extends LoginLog {
        private long offlineTime;
        private String serial;

        public long getOfflineTime() {
            return offlineTime;
        }

        public void setOfflineTime(long offlineTime) {
            this.offlineTime = offlineTime;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }
    }
}
