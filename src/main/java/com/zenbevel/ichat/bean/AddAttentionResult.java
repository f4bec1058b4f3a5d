package com.zenbevel.ichat.bean;

import java.io.Serializable;

/**
 * The answer to a friend request: type 1 or 3 the other user asks for verification, 2 or 4 the
 * two are friends at once, 5 refused because of a blacklist.
 */
public class AddAttentionResult implements Serializable {
    private int type;
    private String toUserId;
    private String fromUserId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

}
