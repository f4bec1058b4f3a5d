/*
 * Holds one config entry as flat fields with getters and setters. An entry fills only the fields
 * of its kind, and the rest stay null, or 0 for the port. No method validates or converts
 * anything, so numeric settings such as the heartbeat time and the shape radius arrive as strings
 * for callers to parse. Because it implements Serializable, an entry can be put whole into an
 * Intent or a Bundle.
 */
package com.briribex.data.cfg;

import java.io.Serializable;

/**
 * One entry of the app's config file (res/raw/config): a server (type, host, port), a link
 * (type, urlhead), a share platform (appid, scope, ...) or one of the single settings (crash
 * class, shape, db, separators, heartbeat).
 */
public class Server implements Serializable {

    private String host;
    /**
     * The only numeric field. An entry without a port reads 0.
     */
    private int port;
    /**
     * Both server and link entries carry a type, so the same type string may go with either a host
     * and port or a url head.
     */
    private String type;
    /**
     * Kept only as a name. Nothing here loads the class.
     */
    private String className;
    /**
     * Kept as read. A trailing "/" is neither added nor removed here.
     */
    private String urlhead;
    private String shapeBgResName;
    private String shapeRadius;
    private String shapeType;
    private String dbname;
    private String appflag;
    private String logdir;
    /**
     * splitSign and msgsplit are separate separators, each a raw string. Nothing checks that they
     * differ or are non-empty.
     */
    private String splitSign;
    private String msgsplit;
    /**
     * The heartbeat time and command id are strings too, so a non-numeric value only shows up
     * where a caller parses them.
     */
    private String kxhearttime;
    private String kxheartcmdid;
    /**
     * appid, scope, redirecturl, parterid, sign and secret belong to share-platform entries. Other
     * entries leave them null.
     */
    private String appid;
    private String scope;
    private String redirecturl;
    private String parterid;
    private String sign;
    private String secret;
    private String channleid;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getUrlhead() {
        return urlhead;
    }

    public void setUrlhead(String urlhead) {
        this.urlhead = urlhead;
    }

    public String getShapeBgResName() {
        return shapeBgResName;
    }

    public void setShapeBgResName(String shapeBgResName) {
        this.shapeBgResName = shapeBgResName;
    }

    public String getShapeRadius() {
        return shapeRadius;
    }

    public void setShapeRadius(String shapeRadius) {
        this.shapeRadius = shapeRadius;
    }

    public String getShapeType() {
        return shapeType;
    }

    public void setShapeType(String shapeType) {
        this.shapeType = shapeType;
    }

    public String getDbname() {
        return dbname;
    }

    public void setDbname(String dbname) {
        this.dbname = dbname;
    }

    public String getAppflag() {
        return appflag;
    }

    public void setAppflag(String appflag) {
        this.appflag = appflag;
    }

    public String getLogdir() {
        return logdir;
    }

    public void setLogdir(String logdir) {
        this.logdir = logdir;
    }

    public String getSplitSign() {
        return splitSign;
    }

    public void setSplitSign(String splitSign) {
        this.splitSign = splitSign;
    }

    public String getMsgsplit() {
        return msgsplit;
    }

    public void setMsgsplit(String msgsplit) {
        this.msgsplit = msgsplit;
    }

    public String getKxhearttime() {
        return kxhearttime;
    }

    public void setKxhearttime(String kxhearttime) {
        this.kxhearttime = kxhearttime;
    }

    public String getKxheartcmdid() {
        return kxheartcmdid;
    }

    public void setKxheartcmdid(String kxheartcmdid) {
        this.kxheartcmdid = kxheartcmdid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getRedirecturl() {
        return redirecturl;
    }

    public void setRedirecturl(String redirecturl) {
        this.redirecturl = redirecturl;
    }

    public String getParterid() {
        return parterid;
    }

    public void setParterid(String parterid) {
        this.parterid = parterid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getChannleid() {
        return channleid;
    }

    public void setChannleid(String channleid) {
        this.channleid = channleid;
    }
}
