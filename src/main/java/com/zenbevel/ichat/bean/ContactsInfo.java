/*
 * Maps one phone-book entry to the ORMLite table "phone_book", with every field stored as a
 * column. The accessors store and return values without checks, and ORMLite fills _id when the row
 * is inserted.
 */
package com.zenbevel.ichat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One entry of the phone's address book as kept in "phone_book": name and number, the user
 * registered with that number (userId), the sort letter and the position in the book.
 */
@DatabaseTable(tableName = "phone_book")
public class ContactsInfo implements Serializable {
    /**
     * _id is generated on insert, so a new object holds 0 until it is created. No column is marked
     * unique, so the same number or contactId can be stored twice.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String number;
    /**
     * userId and registerFlag are set separately, and nothing in this class keeps them in step, so
     * a caller that changes one must change the other.
     */
    @DatabaseField
    private String userId;
    @DatabaseField
    private String firstLetter;
    /**
     * localIndex is an int column that this class neither assigns nor checks, so any ordering by
     * it depends on whoever fills it.
     */
    @DatabaseField
    private int localIndex;
    @DatabaseField
    private String contactId;
    // 1: the number belongs to a registered user
    @DatabaseField
    private int registerFlag;
    /**
     * isFriend and business are plain int columns that default to Java's 0 when never set.
     */
    @DatabaseField
    private int isFriend;
    @DatabaseField
    private int business;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(int localIndex) {
        this.localIndex = localIndex;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getRegisterFlag() {
        return registerFlag;
    }

    public void setRegisterFlag(int registerFlag) {
        this.registerFlag = registerFlag;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getBusiness() {
        return business;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

}
