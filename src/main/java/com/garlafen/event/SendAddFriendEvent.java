/*
 * Event carrying one user id in a public field set by its constructor.
 */
package com.garlafen.event;

//发送信令
public class SendAddFriendEvent {
    public String userId;

    public SendAddFriendEvent(String userId) {
        this.userId = userId;
    }
}
