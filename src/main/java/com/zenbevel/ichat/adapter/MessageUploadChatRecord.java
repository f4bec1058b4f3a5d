/*
 * Carries a target user id and a string of chat ids, in public mutable fields.
 */
package com.zenbevel.ichat.adapter;

public class MessageUploadChatRecord {
    public String toUserId;
    public String chatIds;

    public MessageUploadChatRecord(String toUserId, String chatIds) {
        this.toUserId = toUserId;
        this.chatIds = chatIds;
    }
}
