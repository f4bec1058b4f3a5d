/*
 * Row class for OrmLite's "myzan" table; every field is a column. The accessors only copy values
 * in and out, so the meaning of huifu and zanbooleanyidu rests on the code that fills them.
 */
package com.zenbevel.ichat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A praise or comment on one of the owner's moments (huifu "101" for a praise, else the
 * comment text), kept until it is read (zanbooleanyidu 1).
 */
@DatabaseTable(tableName = "myzan")
public class MyZan {
    /**
     * id = true makes systemid a primary key supplied by the caller rather than generated, so two
     * entries with the same systemid refer to the same row.
     */
    @DatabaseField(id = true)
    private String systemid;
    /**
     * Kept per row, so entries for several accounts on one device can share the table and be told
     * apart by this id.
     */
    @DatabaseField
    private String loginUserId;
    @DatabaseField
    private String fromUserId;
    @DatabaseField
    private String fromUsername;
    @DatabaseField
    private String tousername;
    @DatabaseField
    private String avatarUrl;
    @DatabaseField
    private String cricleuserid;
    @DatabaseField
    private int type;
    @DatabaseField
    private String content;
    @DatabaseField
    private String contenturl;
    /**
     * huifu is text, so the praise marker is compared as the string "101", not as a number.
     */
    @DatabaseField
    private String huifu;
    /**
     * Stored as text, not as a number, so sorting by this column compares strings rather than
     * times.
     */
    @DatabaseField
    private String sendtime;
    /**
     * An int flag rather than a boolean column; it is 0 on a new object until set, which the type
     * comment treats as unread.
     */
    @DatabaseField
    private int zanbooleanyidu;

    public String getSystemid() {
        return systemid;
    }

    public void setSystemid(String systemid) {
        this.systemid = systemid;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public String getTousername() {
        return tousername;
    }

    public void setTousername(String tousername) {
        this.tousername = tousername;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCricleuserid() {
        return cricleuserid;
    }

    public void setCricleuserid(String cricleuserid) {
        this.cricleuserid = cricleuserid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getHuifu() {
        return huifu;
    }

    public void setHuifu(String huifu) {
        this.huifu = huifu;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public int getZanbooleanyidu() {
        return zanbooleanyidu;
    }

    public void setZanbooleanyidu(int zanbooleanyidu) {
        this.zanbooleanyidu = zanbooleanyidu;
    }

}
