package com.zenbevel.ichat.xmpp.listener;

import com.zenbevel.ichat.bean.message.ChatMessage;

/**
 * Told by {@link com.zenbevel.ichat.xmpp.ListenerManager} about chat messages: a new one came in,
 * or the send state of one changed. Screens implement the send-state method in the form they
 * need: with the whole message, or with the message's local id only.
 */
public interface ChatMessageListener {

    /**
     * @param fromUserId the friend's user id, or the room id for a group message
     * @param isGroupMsg whether the message belongs to a group chat
     * @return true when this listener showed the message to the user (it counts as read)
     */
    boolean onNewMessage(String fromUserId, ChatMessage chatMessage, boolean isGroupMsg);

    /**
     * The send state of chatMessage changed to messageState. By default this passes the message's
     * local id on to {@link #onMessageSendStateChange(int, int)}.
     */
    default void onMessageSendStateChange(int messageState, ChatMessage chatMessage) {
        onMessageSendStateChange(messageState, chatMessage.get_id());
    }

    /**
     * The send state of the message with local id msgId changed to messageState.
     */
    default void onMessageSendStateChange(int messageState, int msgId) {
    }
}
