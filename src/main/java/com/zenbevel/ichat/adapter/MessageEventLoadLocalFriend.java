/*
 * Carries one int type in a public mutable field.
 */
package com.zenbevel.ichat.adapter;

public class MessageEventLoadLocalFriend {
    public int type;

    public MessageEventLoadLocalFriend(int type)
    {
        this.type = type;
    }
}
