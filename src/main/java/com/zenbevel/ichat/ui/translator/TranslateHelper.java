/*
 * Builds call-signalling chat messages, each with a fixed numeric type, and sends them through
 * SendMessageHelper as Command.CHAT_MESSAGE. There are two overload families: one takes a user id
 * and name, the other a Friend whose user id and nickname are unpacked. Both return whatever
 * sendMessage returns, and TranslateFragment treats a null result as a failed send. Content is two
 * localized strings joined by a space, with one pair for the 130 to 132 messages and another for
 * hangup and disconnect.
 */
package com.zenbevel.ichat.ui.translator;

import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.im.moss.common.command.Command;

public class TranslateHelper {
    /**
     * Every other method funnels into this one. timeLen is 0 except for disconnect, which
     * TranslateFragment fills with the call length in seconds.
     */
    public static ChatMessage sendTranslate(String talkId, String talkName,
                                            int type, String content, String flag_local, String flag_remote, int timeLen) {
        return SendMessageHelper.sendMessage(Command.CHAT_MESSAGE, talkId, talkName, type, content, flag_local, flag_remote, timeLen);
    }

    /**
     * Type 130, which TranslateFragment sends from the dialling side with flag_remote null.
     */
    public static ChatMessage isConnect(String talkId, String talkName, String flag_local, String flag_remote) {
        return sendTranslate(talkId, talkName,
                130,
                InternationalizationHelper.getString("A02_01_L086") + " " + InternationalizationHelper.getString("A02_04_T001"),
                flag_local, flag_remote, 0);
    }

    /**
     * Type 131, with the same content as 130; it has no Friend overload.
     */
    public static ChatMessage connectOK(String talkId, String talkName, String flag_local, String flag_remote) {
        return sendTranslate(talkId, talkName,
                131,
                InternationalizationHelper.getString("A02_01_L086") + " " + InternationalizationHelper.getString("A02_04_T001"),
                flag_local, flag_remote, 0);
    }

    /**
     * Type 132, which TranslateFragment sends as it moves into the connected state.
     */
    public static ChatMessage connect(String talkId, String talkName, String flag_local, String flag_remote) {
        return sendTranslate(talkId, talkName,
                132,
                InternationalizationHelper.getString("A02_01_L086") + " " + InternationalizationHelper.getString("A02_04_T001"),
                flag_local, flag_remote, 0);
    }

    /**
     * Type 133, which TranslateFragment sends when leaving a call that is not connected.
     */
    public static ChatMessage hangup(String talkId, String talkName, String flag_local, String flag_remote) {
        return sendTranslate(talkId, talkName,
                133,
                InternationalizationHelper.getString("A02_04_L075") + " " + InternationalizationHelper.getString("A02_04_T001"),
                flag_local, flag_remote, 0);
    }

    /**
     * Type 134, the only type these helpers send with the caller's timeLen.
     */
    public static ChatMessage disconnect(String talkId, String talkName, String flag_local, String flag_remote, int timeLen) {
        return sendTranslate(talkId, talkName,
                134,
                InternationalizationHelper.getString("A02_04_L075") + " " + InternationalizationHelper.getString("A02_04_T001"),
                flag_local, flag_remote, timeLen);
    }

    /**
     * Type 136 carries the caller's content unchanged, with no localized text.
     */
    public static ChatMessage translate(String talkId, String talkName, String content, String flag_local, String flag_remote) {
        return sendTranslate(talkId, talkName,
                136,
                content, flag_local, flag_remote, 0);
    }

    /**
     * Unpacks userId and nickName, so each Friend overload matches its id-and-name twin in type
     * and content.
     */
    public static ChatMessage sendTranslate(Friend friend,
                                            int type, String content, String flag_local, String flag_remote, int timeLen) {
        return sendTranslate(friend.getUserId(), friend.getNickName(), type, content, flag_local, flag_remote, timeLen);
    }

    public static ChatMessage isConnect(Friend friend, String flag_local, String flag_remote) {
        return sendTranslate(friend,
                130,
                InternationalizationHelper.getString("A02_01_L086") + " " + InternationalizationHelper.getString("A02_04_T001"),
                flag_local, flag_remote, 0);
    }

    public static ChatMessage connect(Friend friend, String flag_local, String flag_remote) {
        return sendTranslate(friend,
                132,
                InternationalizationHelper.getString("A02_01_L086") + " " + InternationalizationHelper.getString("A02_04_T001"),
                flag_local, flag_remote, 0);
    }

    public static ChatMessage hangup(Friend friend, String flag_local, String flag_remote) {
        return sendTranslate(friend,
                133,
                InternationalizationHelper.getString("A02_04_L075") + " " + InternationalizationHelper.getString("A02_04_T001"),
                flag_local, flag_remote, 0);
    }

    public static ChatMessage disconnect(Friend friend, String flag_local, String flag_remote, int timeLen) {
        return sendTranslate(friend,
                134,
                InternationalizationHelper.getString("A02_04_L075") + " " + InternationalizationHelper.getString("A02_04_T001"),
                flag_local, flag_remote, timeLen);
    }

    public static ChatMessage translate(Friend friend, String content, String flag_local, String flag_remote) {
        return sendTranslate(friend,
                136,
                content, flag_local, flag_remote, 0);
    }
}
