/*
 * Static factories for group meeting signaling messages, each starting from initAVChatMessage with
 * isGroup true so the room id becomes both room and recipient, then adding the type-specific time
 * length and content.
 */
package com.garlafen.common.websocket.msgbuilder;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.media.ui.MediaOption;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.websocket.model.TWSMessageType;

public class TWSAVChatGroupMessageBuilder extends TWSAVChatMessageBuilder {

    /**
     * Replaces the recipient that initAVChatMessage set to the room with the given user while
     * roomId stays the room; timeLen carries the default media mode rather than a duration, and
     * content is the sender name followed by a localized string.
     */
    public static ChatMessage createAVChatInviteMessage(String roomId, String toUserId, String memberList) {
        ChatMessage msg = initAVChatMessage(true, roomId, null, null, TWSMessageType.MeetingAudioChatInvite, false);
        msg.setToUserId(toUserId);
        msg.setMemberList(memberList);
        msg.setTimeLen(MediaOption.getDefaultOption().mode);
        msg.setContent(msg.getFromUserName() + InternationalizationHelper.getString("A02_05_L083"));
        return msg;
    }

    public static ChatMessage createAVChatCancelOrRefuseMessage(String roomId) {
        ChatMessage msg = initAVChatMessage(true, roomId, null, null, TWSMessageType.MeetingAudioChatCancelOrRefuseInGroup, false);
        msg.setTimeLen(0);
        msg.setContent(InternationalizationHelper.getString("A02_05_L066"));
        return msg;
    }

    public static ChatMessage createAVChatNoticeMessage(String roomId, String content) {
        ChatMessage msg = initAVChatMessage(true, roomId, null, null, TWSMessageType.MeetingAudioChatNoticeInGroup, false);
        msg.setContent(content);
        return msg;
    }

    public static ChatMessage createAVChatEndMessage(String roomId, int timeLen) {
        ChatMessage msg = initAVChatMessage(true, roomId, null, null, TWSMessageType.MeetingAudioChatEndInGroup, false);
        msg.setTimeLen(timeLen);
        msg.setContent(InternationalizationHelper.getString("A02_05_L066"));
        return msg;
    }

    /**
     * Uses the one-to-one AudioChatBusy code in group form and copies that code into objectId as
     * text, so objectId becomes "105".
     */
    public static ChatMessage createAudioChatBusyMessage(String roomId) {
        ChatMessage msg = initAVChatMessage(true, roomId, null, null, TWSMessageType.AudioChatBusy, false);
        msg.setTimeLen(0);
        msg.setObjectId(String.valueOf(msg.getType()));
        msg.setContent(InternationalizationHelper.getString("A02_04_L129"));
        return msg;
    }

    /**
     * Leaves content and time length unset, carrying only the fields filled by initAVChatMessage.
     */
    public static ChatMessage createMeetAcceptMessage(String roomId) {
        return initAVChatMessage(true, roomId, null, null, TWSMessageType.MeetingAudioChatJoin, false);
    }
}
