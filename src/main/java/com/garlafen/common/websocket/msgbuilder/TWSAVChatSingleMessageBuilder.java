/*
 * Static factories for one-to-one audio and video call signaling, each starting from
 * initAVChatMessage with isGroup false and no room, so the message is addressed by toUserId and
 * toUserName. The timeLen field is reused: requests put the call mode there, refusals and busy put
 * 0 or a caller-given value, and end and timeout messages put the caller's timeLen. Content is
 * either caller-supplied text or the name passed as fromName.
 */
package com.garlafen.common.websocket.msgbuilder;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.websocket.model.TWSMessageType;

public class TWSAVChatSingleMessageBuilder extends TWSAVChatMessageBuilder {

    /**
     * The mode argument is stored in timeLen, so for this type timeLen holds a mode, not a length.
     */
    public static ChatMessage createVideoChatRequestMessage(String toUserId, String toUserName, int mode) {
        ChatMessage msg = initAVChatMessage(false, null, toUserId, toUserName, TWSMessageType.VideoChatConnectRequest, false);
        msg.setTimeLen(mode);
        return msg;
    }

    /**
     * objectId is set to the sender's own id, which initAVChatMessage took from the current login;
     * unlike the audio refusal, timeLen is fixed at 0 here.
     */
    public static ChatMessage createVideoChatRefuseMessage(String toUserId, String toUserName, String content) {
        ChatMessage msg = initAVChatMessage(false, null, toUserId, toUserName, TWSMessageType.VideoChatConnectRefuse, false);
        msg.setTimeLen(0);
        msg.setObjectId(msg.getFromUserId());
        msg.setContent(content);
        return msg;
    }

    public static ChatMessage createVideoChatEndMessage(String toUserId, String toUserName, String content, int timeLen) {
        ChatMessage msg = initAVChatMessage(false, null, toUserId, toUserName, TWSMessageType.VideoChatConnectEnd, false);
        msg.setTimeLen(timeLen);
        msg.setContent(content);
        return msg;
    }

    /**
     * fromName is stored as the content, not as the sender name, which stays the logged-in user's.
     */
    public static ChatMessage createVideoChatTimeOutMessage(String toUserId, String toUserName, String fromName, int timeLen) {
        ChatMessage msg = initAVChatMessage(false, null, toUserId, toUserName, TWSMessageType.VideoChatConnectTimeout, false);
        msg.setTimeLen(timeLen);
        msg.setContent(fromName);
        return msg;
    }

    public static ChatMessage createAudioChatRequestMessage(String toUserId, String toUserName, int mode) {
        ChatMessage msg = initAVChatMessage(false, null, toUserId, toUserName, TWSMessageType.AudioChatConnectRequest, false);
        msg.setTimeLen(mode);
        return msg;
    }

    /**
     * Same shape as the video refusal except that timeLen comes from the caller instead of being
     * 0.
     */
    public static ChatMessage createAudioChatRefuseMessage(String toUserId, String toUserName, String content, int timeLen) {
        ChatMessage msg = initAVChatMessage(false, null, toUserId, toUserName, TWSMessageType.AudioChatConnectRefuse, false);
        msg.setTimeLen(timeLen);
        msg.setObjectId(msg.getFromUserId());
        msg.setContent(content);
        return msg;
    }

    public static ChatMessage createAudioChatEndMessage(String toUserId, String toUserName, String content, int timeLen) {
        ChatMessage msg = initAVChatMessage(false, null, toUserId, toUserName, TWSMessageType.AudioChatConnectEnd, false);
        msg.setTimeLen(timeLen);
        msg.setContent(content);
        return msg;
    }

    /**
     * Unlike the other one-to-one factories, content comes from a localized string rather than an
     * argument, and it uses a different key from the group busy message.
     */
    public static ChatMessage createAudioChatBusyMessage(String toUserId, String toUserName) {
        ChatMessage msg = initAVChatMessage(false, null, toUserId, toUserName, TWSMessageType.AudioChatBusy, false);
        msg.setTimeLen(0);
        msg.setContent(InternationalizationHelper.getString("A02_04_L074"));
        return msg;
    }

    public static ChatMessage createAudioChatTimeOutMessage(String toUserId, String toUserName, String fromName, int timeLen) {
        ChatMessage msg = initAVChatMessage(false, null, toUserId, toUserName, TWSMessageType.AudioChatConnectTimeout, false);
        msg.setTimeLen(timeLen);
        msg.setContent(fromName);
        return msg;
    }

    /**
     * Addressed one-to-one but stamped with the MeetingSwitchToAudioChat code 124, which sits
     * among the meeting codes.
     */
    public static ChatMessage createSwitchToAudioMessage(String toUserId, String toUserName, String fromName) {
        ChatMessage msg = initAVChatMessage(false, null, toUserId, toUserName, TWSMessageType.MeetingSwitchToAudioChat, false);
        msg.setContent(fromName);
        return msg;
    }

    /**
     * Accept messages carry only fromName as content and leave timeLen unset; the video variant
     * below differs only in its type code, 102 here versus 112.
     */
    public static ChatMessage createAudioAcceptMessage(String toUserId, String toUserName, String fromName) {
        ChatMessage msg = initAVChatMessage(false, null, toUserId, toUserName, TWSMessageType.AudioChatConnectAccept, false);
        msg.setContent(fromName);
        return msg;
    }

    public static ChatMessage createVideoAcceptMessage(String toUserId, String toUserName, String fromName) {
        ChatMessage msg = initAVChatMessage(false, null, toUserId, toUserName, TWSMessageType.VideoChatConnectAccept, false);
        msg.setContent(fromName);
        return msg;
    }
}
