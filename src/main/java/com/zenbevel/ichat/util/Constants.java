package com.zenbevel.ichat.util;

/**
 * Broadcast actions and intent keys shared by the chat screens.
 */
public class Constants {

    /** Broadcast asking the chat screen to remove a burn-after-reading message. */
    public static final String CHAT_MESSAGE_DELETE_ACTION = "com.zenbevel.ichat.action.CHAT_MESSAGE_DELETE";

    /** Broadcast asking the chat screen to redraw a burn-after-reading countdown. */
    public static final String CHAT_MESSAGE_COUNTDOWN_ACTION = "com.zenbevel.ichat.action.CHAT_MESSAGE_COUNTDOWN";

    /** Int extra: the list position of the message the broadcast or bundle is about. */
    public static final String CHAT_REMOVE_MESSAGE_POSITION = "CHAT_REMOVE_MESSAGE_POSITION";

    /** String extra: the number or room of an audio or video call. */
    public static final String AUDIO_PHONENUMBER = "AUDIO_PHONENUMBER";

    /** Extra: whether the call is audio or video. */
    public static final String IS_AUDIO_OR_VIDEO = "IS_AUDIO_OR_VIDEO";

    /** String array extra: the friends to tell that they joined a group. */
    public static final String GROUP_JOIN_NOTICE = "GROUP_JOIN_NOTICE";
}
