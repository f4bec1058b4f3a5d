/*
 * Builds the common skeleton of an audio/video signaling ChatMessage, shared by the group and
 * one-to-one builders that extend this class.
 */
package com.garlafen.common.websocket.msgbuilder;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.util.TimeUtils;
import com.garlafen.common.websocket.Command;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.common.websocket.util.TWSUtil;

public class TWSAVChatMessageBuilder {

    /**
     * Each call gets a new message id, the SIGNAL command, the logged-in user as sender, the
     * current send time and ackFlag 1, and is marked as sent by this user and already uploaded;
     * isReadDel becomes 1 or 0.
     */
    protected static ChatMessage initAVChatMessage(
            boolean isGroup,
            String roomId,
            String toUserId,
            String toUserName,
            TWSMessageType tywsType,
            boolean isReadDel) {
        ChatMessage msg = new ChatMessage();
        msg.setMessageId(TWSUtil.newMessageId());
        msg.setCommand(Command.SIGNAL);
        msg.setFromUserId(TWSUtil.getCurrentLoginUserId());
        msg.setFromUserName(TWSUtil.getCurrentLoginUserName());
        msg.setAvatarUrl(TWSUtil.getCurrentLoginAvatar());
        msg.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        msg.setType(tywsType.getType());
        msg.setAckFlag(1);
        msg.setMySend(true);
        msg.setHasUploaded(true);
        msg.setIsReadDel(isReadDel ? 1 : 0);

        // group messages are addressed to the room itself
        msg.setGroup(isGroup);
        if (msg.isGroup()) {
            msg.setRoomId(roomId);
            msg.setToUserId(roomId);
        } else {
            // In this one-to-one branch roomId stays unset, while the group branch ignores the
            // toUserId and toUserName arguments.
            msg.setToUserId(toUserId);
            msg.setToUserName(toUserName);
        }

        return msg;
    }
}
