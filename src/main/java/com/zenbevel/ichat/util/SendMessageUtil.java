/*
 * Builds and sends read receipts for chat messages through the application object. getInstance
 * lazily creates one shared instance. sendReadMessage fills a ChatMessage from the logged-in
 * user's id and name and hands it to MyApplication.sendChatMessage.
 */
package com.zenbevel.ichat.util;

import android.text.TextUtils;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.im.moss.common.command.Command;

import java.util.UUID;

public class SendMessageUtil {

    private static SendMessageUtil instance;
    public static SendMessageUtil getInstance() {
        if (instance == null) {
            instance = new SendMessageUtil();
            return instance;
        } else {
            return instance;
        }
    }

    public void sendReadMessage(String messageId, String friendId, boolean isGroupChat, String nickName) {
        String loginUserId = MyApplication.getInstance().getLoginUserId();
        ChatMessage message = new ChatMessage();
        // The content carries the id of the message being acknowledged, not text.
        message.setContent(messageId);
        // A random UUID without hyphens (32 hex characters) serves as both packet id and message
        // id, so each receipt gets a fresh id.
        String packId = UUID.randomUUID().toString().replaceAll("-", "");
        message.setPacketId(packId);
        message.setMessageId(packId);
        message.setType(XmppMessage.TYPE_26);// 已读消息
        message.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        message.setFromUserId(loginUserId);//from
        message.setFrom(loginUserId);
        message.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        message.setToUserId(friendId);//to
        message.setTo(friendId);//to

        message.setMySend(true);
        message.setSendRead(true);
        // 群聊与单聊使用不同的命令
        if (isGroupChat) {
            // In group chats the nickname passed in replaces the login nickname set above.
            message.setFromUserName(nickName);
            message.setCommand(Command.GROUP_MESSAGE);
        } else {
            message.setCommand(Command.CHAT_MESSAGE);
        }
        // When friendId is empty the message is still fully built, including the login user
        // lookup, but it is not sent.
        if (!TextUtils.isEmpty(friendId)) {
            MyApplication.getInstance().sendChatMessage(message);
        }
    }

}
