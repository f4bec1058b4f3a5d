/*
 * Carries one business card as a plain Serializable value: identifiers that tie the card to the
 * keeping user and, when known, to the card's own user, then the holder's contact fields, a source
 * type and a save time. Every field is a String except sourceType. Nothing here parses or checks
 * them, so phone numbers, web addresses and the time text keep whatever form the producer gave
 * them.
 */
package com.zenbevel.ichat.bean.circle;

import java.io.Serializable;

/**
 * A business card: the card holder's contact data as entered or scanned, with the user who
 * keeps it (userId) and the user the card belongs to (cardUserId) when known.
 */
public class BusinessCard implements Serializable {
    /**
     * id and cardId are two separate identifiers, and nothing in this class relates them, so use
     * the one the data source fills.
     */
    private String id;
    private String cardId;
    private String userId;
    /**
     * Like every field of this bean it starts as null, so check it before treating it as a user
     * id.
     */
    private String cardUserId;
    private String accid;
    private String avatarUrl;
    private String name;
    private String title;
    private String department;
    private String company;
    private String business;
    private String telCell;
    private String telWork;
    private String email;
    private String website;
    private String addr;
    /**
     * A bare int with no named constants here; an unset card reads 0.
     */
    private int sourceType;
    /** When the card was saved, in seconds since 1970, as the server's text. */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCardUserId() {
        return cardUserId;
    }

    public void setCardUserId(String cardUserId) {
        this.cardUserId = cardUserId;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getTelCell() {
        return telCell;
    }

    public void setTelCell(String telCell) {
        this.telCell = telCell;
    }

    public String getTelWork() {
        return telWork;
    }

    public void setTelWork(String telWork) {
        this.telWork = telWork;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Returns the raw text, so convert it before comparing or formatting. For example,
     * Long.parseLong("1700000000") times 1000 gives the milliseconds java.util.Date expects.
     * Compared as strings, "999" would sort after "1000".
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
