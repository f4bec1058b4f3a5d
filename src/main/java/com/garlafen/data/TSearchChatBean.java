package com.garlafen.data;

import com.zenbevel.ichat.bean.Friend;
import java.io.Serializable;

/**
 * A hit of the chat search: the friend or room and how many records match.
 */
public class TSearchChatBean implements Serializable {
    private Friend friend;
    private int likeSum;

    public Friend getFriend() {
        return friend;
    }

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    public int getLikeSum() {
        return likeSum;
    }

    public void setLikeSum(int likeSum) {
        this.likeSum = likeSum;
    }
}
