/*
 * Maps one row of the ORMLite table circlemessage so the owner's local feed can be stored and
 * queried. Each row pairs the owning account with the author and id of one moment and its time. It
 * holds no logic, and ORMLite builds objects through the implicit no-argument constructor.
 */
package com.zenbevel.ichat.bean.circle;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * The moments of the owner's friends kept locally: which moment (messageId) of which user, and
 * when it was sent.
 */
@DatabaseTable(tableName = "circlemessage")
public class CircleMessage implements Serializable {
    /**
     * Local key filled by ORMLite on insert. It is separate from messageId, which carries no
     * unique constraint.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    @DatabaseField
    private String ownerId;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String messageId;
    @DatabaseField
    private long time;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
