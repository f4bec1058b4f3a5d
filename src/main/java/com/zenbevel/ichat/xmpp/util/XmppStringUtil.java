package com.zenbevel.ichat.xmpp.util;

import com.garlafen.common.websocket.model.TWSMessageType;

/**
 * Checks on IM messages.
 */
public class XmppStringUtil {

    /**
     * Whether a message of this type belongs in the chat (is stored and shown); control messages
     * such as read receipts are not.
     */
    public static boolean messageFilter(int type) {
        return !TWSMessageType.convert(type).isNotVisibleChat();
    }
}
