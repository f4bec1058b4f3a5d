/*
 * Builds NewFriendMessage objects for friend events that the logged-in user starts locally. Every
 * public factory picks a TWSMessageType and takes the other party's id, nickname, company id and
 * avatar from a User, a Friend, a blacklist entry or an earlier NewFriendMessage, then hands them
 * to initNewFriendMessage. That helper fills the sender side from the current login state through
 * TWSUtil. It also stamps a fresh UUID and the send time, and marks the message as read and as
 * sent by me.
 */
package com.garlafen.common.websocket.msgbuilder.local;

import com.zenbevel.ichat.bean.BlackModel;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.zenbevel.ichat.util.TimeUtils;
import com.garlafen.bean.User;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.common.websocket.util.TWSUtil;

/**
 * 构建新好友的本地消息
 */

public class TWSNewFriendLocalMessageBuilder {

    public static NewFriendMessage createSayHelloMessageByUser(String hello, User user) {
        // Only the say-hello and reply factories pass text content; every other factory passes
        // null.
        return initNewFriendMessage(TWSMessageType.FriendSayHello, hello, user.getUserId(), user.getNickName(), user.getCompanyId(), user.getAvatarUrl());
    }

    public static NewFriendMessage createSayHelloMessageByNewFriend(NewFriendMessage message, String hello) {
        return initNewFriendMessage(TWSMessageType.FriendSayHello, hello, message.getUserId(), message.getNickName(), message.getCompanyId(), message.getAvatarUrl());
    }

    public static NewFriendMessage createReplyMessageByNewFriend(NewFriendMessage message, String reply) {
        return initNewFriendMessage(TWSMessageType.FriendAddReply, reply, message.getUserId(), message.getNickName(), message.getCompanyId(), message.getAvatarUrl());
    }

    public static NewFriendMessage createNoVerifyToFriendMessageByUser(User user) {
        return initNewFriendMessage(TWSMessageType.FriendNoVerifyToFriend, null, user.getUserId(), user.getNickName(), user.getCompanyId(), user.getAvatarUrl());
    }

    public static NewFriendMessage createNoVerfiyToFriendMessageByNewFriend(NewFriendMessage message) {
        return initNewFriendMessage(TWSMessageType.FriendNoVerifyToFriend, null, message.getUserId(), message.getNickName(), message.getCompanyId(), message.getAvatarUrl());
    }

    public static NewFriendMessage createAcceptMessageByNewFriend(NewFriendMessage message) {
        return initNewFriendMessage(TWSMessageType.FriendAddAccept, null, message.getUserId(), message.getNickName(), message.getCompanyId(), message.getAvatarUrl());
    }

    public static NewFriendMessage createAttentionMessageByNewFriend(NewFriendMessage message) {
        return initNewFriendMessage(TWSMessageType.FriendAttention, null, message.getUserId(), message.getNickName(), message.getCompanyId(), message.getAvatarUrl());
    }

    public static NewFriendMessage createAttentionDeleteMessageByUser(User user) {
        return initNewFriendMessage(TWSMessageType.FriendAttentionDelete, null, user.getUserId(),
                user.getNickName(), user.getCompanyId(), user.getAvatarUrl());
    }
    /**
     * The three FriendAttentionDelete overloads build the same kind of message from a User, a
     * Friend or a blacklist entry, and differ only in where the other party's fields are read.
     */
    public static NewFriendMessage createAttentionDeleteMessageByFriend(Friend user) {
        return initNewFriendMessage(TWSMessageType.FriendAttentionDelete, null, user.getUserId(),
                user.getNickName(), user.getCompanyId(), user.getAvatarUrl());
    }

    public static NewFriendMessage createAttentionDeleteMessageByBlackModel(BaseSortModel<BlackModel> user) {

        // The other party's id, nickname and avatar come from the blacklist entry's toUserId,
        // toNickname and avatarUrl. The entry holds no company id, so it stays 0.
        return initNewFriendMessage(TWSMessageType.FriendAttentionDelete, null, user.getBean().getToUserId(),
                user.getBean().getToNickname(), 0, user.getBean().getAvatarUrl());
    }

    /**
     * Sender fields describe the logged-in user, while userId and toUserId both describe the other
     * party. For example, a say-hello to user B puts B's id in userId and toUserId, and puts the
     * own id in fromUserId, ownerId and lastMessageUserId.
     */
    private static NewFriendMessage initNewFriendMessage(TWSMessageType type, String content, String userId, String nickname, int companyId, String avatarUrl) {
        NewFriendMessage message = new NewFriendMessage();
        message.setMessageId(TWSUtil.newMessageId());
        // The cached User may be null; in that case only the login id is available.
        User user = TWSUtil.getCurrentLoginUser();
        String id;
        if (user != null) {
            message.setFromUserName(user.getNickName());
            message.setFromCompanyId(user.getCompanyId());
            id = user.getUserId();
        } else {
            // This fallback leaves fromUserName and fromCompanyId unset, so anything reading the
            // message must cope with a missing sender name and company.
            id = TWSUtil.getCurrentLoginUserId();
        }
        // One id feeds sender, owner and last-message-user, so all three always agree for messages
        // built here.
        message.setFromUserId(id);
        message.setOwnerId(id);
        message.setLastMessageUserId(id);
        message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        message.setType(type.getType());
        message.setToUserId(userId);
        message.setContent(content);
        message.setUserId(userId);
        message.setNickName(nickname);
        message.setCompanyId(companyId);
        // The message is marked as read and as sent by me because the local user produced it.
        message.setRead(true);
        message.setMySend(true);
        message.setAvatarUrl(avatarUrl);
        return message;
    }
}
