/*
 * Holds one match from an address-book upload as plain fields, linking a phone number to the
 * matched user, a remark name and a picture. The accessors store and return values without checks.
 */
package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * A number of the phone book that belongs to a registered user (userId), as the server answers
 * an address-book upload.
 */
public class ContactQueryBean implements Serializable {
    /**
     * phone and telephone are two separate fields, and nothing here copies one into the other.
     */
    private String phone;
    private String telephone;
    private String userId;
    private String toUserId;
    private String toRemarkName;
    private String url;
    private int business;

    /**
     * getTo is a second getter for toUserId and returns exactly what getToUserId returns. There is
     * no separate "to" field, so setToUserId changes what both getters return.
     */
    public String getTo() {
        return toUserId;
    }


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToRemarkName() {
        return toRemarkName;
    }

    public void setToRemarkName(String toRemarkName) {
        this.toRemarkName = toRemarkName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

}
