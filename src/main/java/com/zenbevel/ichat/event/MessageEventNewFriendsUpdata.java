package com.zenbevel.ichat.event;

/**
 * Asks the new-friend list to reload; msg names the reason ("refreshnewfriend").
 */
public class MessageEventNewFriendsUpdata {
    public final String msg;

    public MessageEventNewFriendsUpdata(String msg) {
        this.msg = msg;
    }
}
