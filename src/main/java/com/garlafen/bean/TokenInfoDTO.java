/*
 * Maps one row of the userTokenTb table through ORMLite, holding an account's ids together with
 * its current and previous access tokens.
 */
package com.garlafen.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "userTokenTb")
public class TokenInfoDTO implements Serializable, Cloneable {
    /**
     * Assigned by the database when the row is created, so setting it before the insert has no
     * effect on the new row.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String accout;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String accid;
    /**
     * Holds the token that was current before accessToken, kept so both can be stored in the same
     * row.
     */
    @DatabaseField
    private String oldAccessToken;

    @DatabaseField
    private String accessToken;

    public String getAccout() {
        return accout;
    }

    public void setAccout(String accout) {
        this.accout = accout;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOldAccessToken() {
        return oldAccessToken;
    }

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

    public void setOldAccessToken(String oldAccessToken) {
        this.oldAccessToken = oldAccessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return "TokenInfoDTO{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", accid='" + accid + '\'' +
                ", oldAccessToken='" + oldAccessToken + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
