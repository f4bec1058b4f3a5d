/*
 * Holds the identity and client details sent at login. Callers fill it through plain setters
 * before PacketCodeC encodes it, and getCommand always returns LOGIN_REQUEST.
 */
package com.zenbevel.im.moss.packet;

import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.protocol.Packet;

/**
 * First packet on a new connection: who logs in, with the HTTP access token the server checks.
 */
public class LoginRequestPacket extends Packet {

    private String userId;
    private String userName;
    /**
     * A numeric login kind chosen by the caller; no value is checked here, and it stays 0 if never
     * set.
     */
    private int loginType;
    private String accessToken;
    /**
     * Kept as text exactly as set; no format is checked here.
     */
    private String areaCode;
    /**
     * The client version sent to the server; it stays 0 unless setVersionCode is called.
     */
    private int versionCode;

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

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public Byte getCommand() {
        return Command.LOGIN_REQUEST;
    }
}
