/*
 * Maps one row of the userpwdLogin_Tb table through ORMLite, recording how an account logs in. It
 * stores the user ids, name and area code, plus integer flags for password presence, face login,
 * third-party login and login type. Field declarations are interleaved with their accessors. Every
 * field carries @DatabaseField, so all ten fields are persisted columns. The integer flags'
 * meanings are not defined in this class.
 */
package com.garlafen.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "userpwdLogin_Tb")
public class UserInfoPwd implements Serializable, Cloneable {
    /**
     * Assigned by the database when the row is created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String userId;
    /**
     * An int flag rather than a boolean, so any value beyond the caller's own convention still
     * stores as is.
     */
    @DatabaseField
    private int hasPassword;
    @DatabaseField
    private int isFaceFlag;
    /**
     * Stored as a plain String column with no transformation in this class.
     */
    @DatabaseField
    private String passwordLogin;
    @DatabaseField
    private String userName;

    public int getId() {
        return id;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    @DatabaseField
    private String accid;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    @DatabaseField
    private int loginType;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @DatabaseField
    private String areaCode;

    public void setId(int id) {
        this.id = id;
    }

    public int getIsThirdLoginFlag() {
        return isThirdLoginFlag;
    }

    public void setIsThirdLoginFlag(int isThirdLoginFlag) {
        this.isThirdLoginFlag = isThirdLoginFlag;
    }

    @DatabaseField
    private int isThirdLoginFlag;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(int hasPassword) {
        this.hasPassword = hasPassword;
    }

    public int getIsFaceFlag() {
        return isFaceFlag;
    }

    public void setIsFaceFlag(int isFaceFlag) {
        this.isFaceFlag = isFaceFlag;
    }

    public String getPasswordLogin() {
        return passwordLogin;
    }

    public void setPasswordLogin(String passwordLogin) {
        this.passwordLogin = passwordLogin;
    }

    @Override
    public String toString() {
        return "UserInfoPwd{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", hasPassword='" + hasPassword + '\'' +
                ", isFaceFlag='" + isFaceFlag + '\'' +
                ", passwordLogin='" + passwordLogin + '\'' +
                '}';
    }
}
