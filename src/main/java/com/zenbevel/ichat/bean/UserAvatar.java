package com.zenbevel.ichat.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * When a user's avatar last changed (time), so cached pictures older than that are reloaded.
 */
@DatabaseTable(tableName = "user_avatar")
public class UserAvatar {
    @DatabaseField(id = true)
    private String userId;
    @DatabaseField
    private long time;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
