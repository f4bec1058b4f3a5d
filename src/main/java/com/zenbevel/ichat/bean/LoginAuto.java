/*
 * Holds the connection settings returned at login: host and port strings for several services, an
 * XMPP domain, two int flags and an avatar URL. Every accessor is a plain get or set of one field.
 * Ports are strings, so nothing here checks that they are numeric or in range, and a caller
 * joining host and port must handle nulls itself.
 */
package com.zenbevel.ichat.bean;

public class LoginAuto {

    /**
     * Hosts and ports come in pairs per service, api, meet, oss and sp, and each pair is set
     * separately with no check that both are present.
     */
    private String apiHost;
    private String apiPort;
    private String meetHost;
    private String meetPort;
    private String ossHost;
    private String ossPort;
    private String spHost;
    private String spPort;
    /**
     * Int flags that read 0 until set, so a missing value cannot be told apart from an explicit 0.
     */
    private int tokenExists;
    private int serialStatus;
    /**
     * XMPP settings keep the domain separate from the host, so the two may differ, and the port is
     * again a string.
     */
    private String xmppDomain;
    private String xmppHost;
    private String xmppPort;
    /**
     * Read and written as is, with no URL check.
     */
    private String avatarUrl;

    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public String getApiPort() {
        return apiPort;
    }

    public void setApiPort(String apiPort) {
        this.apiPort = apiPort;
    }

    public String getMeetHost() {
        return meetHost;
    }

    public void setMeetHost(String meetHost) {
        this.meetHost = meetHost;
    }

    public String getMeetPort() {
        return meetPort;
    }

    public void setMeetPort(String meetPort) {
        this.meetPort = meetPort;
    }

    public String getOssHost() {
        return ossHost;
    }

    public void setOssHost(String ossHost) {
        this.ossHost = ossHost;
    }

    public String getOssPort() {
        return ossPort;
    }

    public void setOssPort(String ossPort) {
        this.ossPort = ossPort;
    }

    public String getSpHost() {
        return spHost;
    }

    public void setSpHost(String spHost) {
        this.spHost = spHost;
    }

    public String getSpPort() {
        return spPort;
    }

    public void setSpPort(String spPort) {
        this.spPort = spPort;
    }

    public int getTokenExists() {
        return tokenExists;
    }

    public void setTokenExists(int tokenExists) {
        this.tokenExists = tokenExists;
    }

    public int getSerialStatus() {
        return serialStatus;
    }

    public void setSerialStatus(int serialStatus) {
        this.serialStatus = serialStatus;
    }

    public String getXmppDomain() {
        return xmppDomain;
    }

    public void setXmppDomain(String xmppDomain) {
        this.xmppDomain = xmppDomain;
    }

    public String getXmppHost() {
        return xmppHost;
    }

    public void setXmppHost(String xmppHost) {
        this.xmppHost = xmppHost;
    }

    public String getXmppPort() {
        return xmppPort;
    }

    public void setXmppPort(String xmppPort) {
        this.xmppPort = xmppPort;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
