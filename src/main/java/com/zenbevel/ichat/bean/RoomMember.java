/*
 * OrmLite row class for room members, with plain accessors that check nothing. It has
 * DatabaseField columns but no DatabaseTable annotation giving a fixed table name, which fits the
 * per-room tables the type comment names.
 */
package com.zenbevel.ichat.bean;

import com.j256.ormlite.field.DatabaseField;
import java.io.Serializable;

/**
 * A member of a room as stored locally, one table per room (RoomMemberDao). role as in
 * MucRoomMember; cardName is the member's name in the room.
 */
public class RoomMember implements Serializable {
    /**
     * The database assigns _id on insert, so it identifies a row within one table, while userId
     * identifies the person.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    /**
     * Each row also carries roomId, so a row read on its own still names its room.
     */
    @DatabaseField
    private String roomId;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String userName;
    @DatabaseField
    private String cardName;
    @DatabaseField
    private String avatarUrl;
    @DatabaseField
    private int role;
    @DatabaseField
    private long createTime;
    @DatabaseField
    private int sourceType;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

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

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

}
