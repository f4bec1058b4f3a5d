/*
 * Builds one-to-one messages for friend handling: a greeting with text, adding a friend without
 * verification, and removing a follow. Every method delegates to initSingleChatMessage, inherited
 * from TWSSingleMessageBuilder. Each passes the target's id and nickname, taken from a User, a
 * Friend or a black-list entry, and always turns read-and-delete off. Only the greeting builders
 * then set content.
 */
package com.garlafen.common.websocket.msgbuilder;

import com.zenbevel.ichat.bean.BlackModel;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.sortlist.BaseSortModel;
import com.garlafen.bean.User;
import com.garlafen.common.websocket.model.TWSMessageType;

/**
 * 好友请求消息工具类
 */
public class TWSNewFriendMessageBuilder extends TWSSingleMessageBuilder {

    public static ChatMessage createSayHelloMessageByUser(String text, User user) {
        ChatMessage chat = initSingleChatMessage(user.getUserId(), user.getNickName(), TWSMessageType.FriendSayHello, false);
        chat.setContent(text);
        return chat;
    }

    public static ChatMessage createSayHelloMessageByUserId(String text, String userId) {
        // When only an id is known, the nickname is passed as null.
        ChatMessage chat = initSingleChatMessage(userId, null, TWSMessageType.FriendSayHello, false);
        chat.setContent(text);
        return chat;
    }

    public static ChatMessage createNoVerifyToFriendMessageByUser(User user) {
        return initSingleChatMessage(user.getUserId(), user.getNickName(), TWSMessageType.FriendNoVerifyToFriend, false);
    }


    public static ChatMessage createAttentionDeleteMessageByUser(User user) {
        return initSingleChatMessage(user.getUserId(), user.getNickName(), TWSMessageType.FriendAttentionDelete, false);
    }

    public static ChatMessage createAttentionDeleteMessageByFriend(Friend user) {
        return initSingleChatMessage(user.getUserId(), user.getNickName(), TWSMessageType.FriendAttentionDelete, false);
    }

    public static ChatMessage createAttentionDeleteMessageByBlackModel(BaseSortModel<BlackModel> blackModelBaseSortModel) {
        // Unwraps the sort model's bean and targets its toUserId and toNickname.
        return initSingleChatMessage(blackModelBaseSortModel.getBean().getToUserId(), blackModelBaseSortModel.getBean().getToNickname(), TWSMessageType.FriendAttentionDelete, false);
    }


}
