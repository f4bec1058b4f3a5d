package com.zenbevel.ichat.broadcast;

import android.content.Context;
import android.content.Intent;

import com.zenbevel.ichat.AppConfig;

/**
 * Broadcasts about messages: the message list must be redrawn, a chat screen must reload its
 * newest message, the unread count changed or must be recounted, and a sent group message was
 * read by one more member.
 */
public class MsgBroadcast {

    /** 消息列表界面需要刷新 */
    public static final String ACTION_MSG_UI_UPDATE = AppConfig.sPackageName + ".action.msg_ui_update";

    /** 收到消息后，聊天界面需要刷新 */
    public static final String ACTION_MSG_UPDATE_CHAT = AppConfig.sPackageName + ".action.msg_chat_update";

    /** 消息状态改变（群消息已读人数加一），extra "packetId" */
    public static final String ACTION_MSG_STATE_UPDATE = AppConfig.sPackageName + ".action.CHANGE_MESSAGE_STATE";

    /** 未读消息数改变，extras EXTRA_NUM_OPERATION 和 EXTRA_NUM_COUNT */
    public static final String ACTION_MSG_NUM_UPDATE = AppConfig.sPackageName + ".action.msg_num_update";

    /** 未读消息数需要重新统计 */
    public static final String ACTION_MSG_NUM_RESET = AppConfig.sPackageName + ".action.msg_num_reset";

    /** true: 加上 EXTRA_NUM_COUNT；false: 减去 */
    public static final String EXTRA_NUM_OPERATION = "msg_num_operation";

    public static final String EXTRA_NUM_COUNT = "msg_num_count";

    public static void broadcastMsgUiUpdate(Context context) {
        context.sendBroadcast(new Intent(ACTION_MSG_UI_UPDATE));
    }

    public static void broadcastMsgChatUpdate(Context context) {
        context.sendBroadcast(new Intent(ACTION_MSG_UPDATE_CHAT));
    }

    public static void broadcastMsgNumReset(Context context) {
        context.sendBroadcast(new Intent(ACTION_MSG_NUM_RESET));
    }

    /**
     * @param add   true to add count to the unread total, false to take it off
     * @param count how many messages
     */
    public static void broadcastMsgNumUpdate(Context context, boolean add, int count) {
        Intent intent = new Intent(ACTION_MSG_NUM_UPDATE);
        intent.putExtra(EXTRA_NUM_OPERATION, add);
        intent.putExtra(EXTRA_NUM_COUNT, count);
        context.sendBroadcast(intent);
    }
}
