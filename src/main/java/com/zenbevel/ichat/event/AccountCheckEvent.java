/*
 * Mutable holder for the outcome of an account check. The constructors set event, isExistOpen and
 * user. The other fields (hasPassword, hasFaceid, code, recomment, exist) are filled and read
 * through setters and getters.
 */
package com.zenbevel.ichat.event;

import com.j256.ormlite.field.DatabaseField;
import com.garlafen.bean.User;

import java.util.List;

public class AccountCheckEvent {
    public int event;
    public int isExistOpen;
    public User user;
    /**
     * Package-private, so classes in this package can read hasPassword, hasFaceid, code and
     * recomment without the getters.
     */
    int hasPassword;
    int hasFaceid;
    String code;
    List<String> recomment;

    public int getHasFaceid() {
        return hasFaceid;
    }

    public String getCode() {
        return code;
    }

    public List<String> getRecomment() {
        return recomment;
    }

    public void setRecomment(List<String> recomment) {
        this.recomment = recomment;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHasFaceid(int hasFaceid) {
        this.hasFaceid = hasFaceid;
    }

    public int getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(int hasPassword) {
        this.hasPassword = hasPassword;
    }


    @DatabaseField
    private boolean exist;

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public int getIsExistOpen() {
        return isExistOpen;
    }

    public void setIsExistOpen(int isExistOpen) {
        this.isExistOpen = isExistOpen;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    /**
     * Leaves user null until setUser is called.
     */
    public AccountCheckEvent(int event, int isExistOpen) {
        this.event = event;
        this.isExistOpen = isExistOpen;
    }

    public AccountCheckEvent(int event, int isExistOpen, User user) {
        this.event = event;
        this.isExistOpen = isExistOpen;
        this.user = user;
    }

    /**
     * Only event is set. isExistOpen and the other ints stay 0, user, code and recomment stay
     * null, and exist stays false.
     */
    public AccountCheckEvent(int event) {
        this.event = event;
    }
}
