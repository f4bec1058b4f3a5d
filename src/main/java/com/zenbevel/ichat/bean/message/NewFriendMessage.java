/*
 * Friend-event messages are kept as one row per other party and are built in two ways. The JSON
 * constructor reads a received message: the sender becomes the other party (userId, nickName), and
 * the two company ids are added. The createWillSendMessage overloads take the recipient from a
 * Friend, a NewFriendMessage or a User, then pass its id, nick name, company id and avatar to one
 * private builder. That builder marks the message as sent and owned by the logged-in user, already
 * read, and aimed at the recipient. The ORMLite fields below are the row's columns; state is never
 * set here and stays 0 until setState.
 */
package com.zenbevel.ichat.bean.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.im.moss.common.command.Command;
import java.util.UUID;

/**
 * A friend request or friend event (types 500 to 510 of TWSMessageType) and the owner's
 * "new friends" row for userId: the last such message with its state, in the
 * "newfriendmessage" table.
 */
@DatabaseTable(tableName = "newfriendmessage")
public class NewFriendMessage extends ChatMessage {
    /**
     * The account whose list holds this row; the builder sets it to the logged-in user, while the
     * JSON constructor does not set it.
     */
    @DatabaseField
    private String ownerId;
    /**
     * The other party: the sender of a received message, or the recipient of one built to send.
     */
    @DatabaseField
    private String userId;
    @DatabaseField
    private String nickName;
    @DatabaseField
    private int companyId;
    @DatabaseField
    private int fromCompanyId;
    /**
     * No constructor sets it, so every new message starts at 0.
     */
    @DatabaseField
    private int state;
    /**
     * Built messages start as read; received ones start false unless setRead is called.
     */
    @DatabaseField
    private boolean read;
    /**
     * Who sent the row's latest message; the builder sets it to the logged-in user.
     */
    @DatabaseField
    private String lastMessageUserId;

    /**
     * Used by the builder, and needed by ORMLite as the no-argument constructor when it reads
     * rows.
     */
    public NewFriendMessage() {
    }

    /**
     * A friend message from its JSON text; the sender becomes the other party (userId).
     */
    public NewFriendMessage(String json) {
        super(json);
        // The JSON is parsed again here only to read the two company ids; text fastjson cannot
        // parse gives null, and both ids then stay 0.
        JSONObject o;
        try {
            o = JSON.parseObject(json);
        } catch (RuntimeException e) {
            o = null;
        }
        if (o != null) {
            // getIntValue gives 0 for a missing key, so {"companyId":7} yields companyId 7 and
            // fromCompanyId 0.
            companyId = o.getIntValue("companyId");
            fromCompanyId = o.getIntValue("fromCompanyId");
        }
        // Runs after super(json), so it copies the sender fields that constructor already filled.
        userId = getFromUserId();
        nickName = getFromUserName();
    }

    /**
     * A friend message of the given type (500 hello, 501 accept, 502 reply, 503 follow, 505
     * delete, 507 blacklist, 508 added without verification, 509 blacklist cancelled) from
     * the logged-in user to toUser, ready to send.
     */
    public static NewFriendMessage createWillSendMessage(User loginUser, int type, String content, Friend toUser) {
        return createWillSendMessage(loginUser, type, content, toUser.getUserId(), toUser.getNickName(),
                toUser.getCompanyId(), toUser.getAvatarUrl());
    }

    /**
     * An answer to the friend message toUser came with (its other party is toUser.getUserId()).
     */
    public static NewFriendMessage createWillSendMessage(User loginUser, int type, String content, NewFriendMessage toUser) {
        return createWillSendMessage(loginUser, type, content, toUser.getUserId(), toUser.getNickName(),
                toUser.getCompanyId(), toUser.getAvatarUrl());
    }

    /**
     * Same as the other overloads, with the recipient taken from a User.
     */
    public static NewFriendMessage createWillSendMessage(User loginUser, int type, String content, User toUser) {
        return createWillSendMessage(loginUser, type, content, toUser.getUserId(), toUser.getNickName(),
                toUser.getCompanyId(), toUser.getAvatarUrl());
    }

    private static NewFriendMessage createWillSendMessage(User loginUser, int type, String content, String toUserId,
                                                          String toNickName, int toCompanyId, String toAvatarUrl) {
        NewFriendMessage message = new NewFriendMessage();
        // A random UUID without its four dashes (32 hex characters) serves as both the packet id
        // and the message id.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        message.setPacketId(uuid);
        message.setMessageId(uuid);
        message.setType(type);
        message.setContent(content);
        message.setCommand(Command.CHAT_MESSAGE);
        message.setMySend(true);
        message.setRead(true);
        message.setTimeSend(System.currentTimeMillis());
        // Sender, owner and last message user are all the logged-in user; fromCompanyId is the
        // sender's company, while companyId below is the recipient's.
        message.setFrom(loginUser.getUserId());
        message.setFromUserId(loginUser.getUserId());
        message.setFromUserName(loginUser.getNickName());
        message.setFromCompanyId(loginUser.getCompanyId());
        message.setAvatar(loginUser.getAvatarUrl());
        message.setOwnerId(loginUser.getUserId());
        message.setLastMessageUserId(loginUser.getUserId());
        // The recipient fills both the addressing fields and the other-party fields, so userId
        // names the same person here as it does for a message received from them.
        message.setTo(toUserId);
        message.setToUserId(toUserId);
        message.setToUserName(toNickName);
        message.setUserId(toUserId);
        message.setNickName(toNickName);
        message.setCompanyId(toCompanyId);
        message.setAvatarUrl(toAvatarUrl);
        return message;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getFromCompanyId() {
        return fromCompanyId;
    }

    public void setFromCompanyId(int fromCompanyId) {
        this.fromCompanyId = fromCompanyId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getLastMessageUserId() {
        return lastMessageUserId;
    }

    public void setLastMessageUserId(String lastMessageUserId) {
        this.lastMessageUserId = lastMessageUserId;
    }

}
