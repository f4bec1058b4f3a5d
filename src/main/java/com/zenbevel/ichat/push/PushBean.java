package com.zenbevel.ichat.push;

/**
 * The message a push notification carries (parsed with Gson): its type code, id, sender,
 * room for a group message, and send time.
 */
public class PushBean {
    private String type;
    private String messageId;
    private String fromUserId;
    private String fromUserName;
    private String roomId;
    private String sendTime;

    public String getType() {
        return type;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSendTime() {
        return sendTime;
    }
}
