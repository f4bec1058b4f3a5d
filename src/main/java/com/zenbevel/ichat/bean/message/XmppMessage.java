package com.zenbevel.ichat.bean.message;

import com.garlafen.common.websocket.model.TWSMessageType;

/**
 * Message type numbers that the chat code names (the same numbers as TWSMessageType), and the
 * preview label of each kind of message.
 */
public class XmppMessage {

    /**
     * Read receipt: content holds the packet id of the message that was read.
     */
    public static final int TYPE_26 = 26;
    public static final int TYPE_30_KICK = 30;
    public static final int TYPE_42_LOTTERY_CAP = 42;
    public static final int TYPE_43_NIU_NIU_CAP = 43;
    /**
     * A message its sender took back; the row keeps the "... recalled a message" text.
     */
    public static final int TYPE_202_MSG_RECALL_MY = 202;

    /**
     * Calls (voice, video, meetings, translated calls): TWSMessageType marks them as AV chat.
     */
    public static boolean isMedia(int type) {
        return TWSMessageType.convert(type).isAVChat();
    }

    /**
     * The bracketed label shown instead of the content of a non-text message, e.g. "[图片]" for an
     * image; "" for kinds that have none.
     */
    public static String getContentByMessageType(int type) {
        switch (type) {
            case 2:
                return "[图片]";
            case 3:
                return "[语音]";
            case 4:
                return "[位置]";
            case 5:
                return "[动画表情]";
            case 6:
                return "[视频]";
            case 8:
                return "[名片]";
            case 9:
                return "[文件]";
            case 28:
                return "[红包]";
            case 29:
                return "[聊天记录]";
            case 40:
            case 41:
            case 45:
            case 50:
            case 80:
            case 81:
            case 82:
                return "[链接]";
            default:
                if (isMedia(type)) {
                    return type >= 110 && type < 120 ? "[视频通话]" : "[语音通话]";
                }
                return "";
        }
    }
}
