/*
 * Event holding one public Friend reference set by its constructor.
 */
package com.garlafen.event;

import com.zenbevel.ichat.bean.Friend;

public class DialEvent  {
    public Friend friend;

    public DialEvent(Friend friend) {
        this.friend = friend;
    }
}
