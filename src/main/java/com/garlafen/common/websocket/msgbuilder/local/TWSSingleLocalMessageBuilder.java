/*
 * Creates ChatMessage objects built locally rather than received: greeting texts, plus plain text
 * and tip messages shown as coming from fixed ids. Each message gets a fresh UUID unless the
 * caller supplies one, and each gets messageState 1. New greetings are marked as sent by the
 * logged-in user, while the text and tip messages from fixed ids are marked as not sent by me.
 */
package com.garlafen.common.websocket.msgbuilder.local;

import android.text.TextUtils;

import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.util.TimeUtils;
import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.common.websocket.model.TWSMessageType;
import com.garlafen.common.websocket.util.TWSUtil;

/**
 * 构建一对一聊天的本地消息
 */
public class TWSSingleLocalMessageBuilder {


    public static ChatMessage createLocalSayHelloMessage(String hello) {
        // A null or empty greeting falls back to a localized default text from
        // InternationalizationHelper.
        if (TextUtils.isEmpty(hello)) {
            hello = InternationalizationHelper.getString("A02_01_L139");
        }
        ChatMessage msg = new ChatMessage();
        msg.setType(TWSMessageType.MsgText.getType());
        msg.setMySend(true);
        // The sender name becomes an empty string when no user is cached, because TWSUtil returns
        // "" in that case.
        msg.setFromUserName(TWSUtil.getCurrentLoginUserName());
        msg.setFromUserId(TWSUtil.getCurrentLoginUserId());
        msg.setContent(hello);
        msg.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        msg.setMessageId(TWSUtil.newMessageId());
        msg.setMessageState(1);
        return msg;
    }

    public static ChatMessage createLocalSayHelloMessage() {
        return createLocalSayHelloMessage(null);
    }

    public static ChatMessage createSayHelloMessageToMe(ChatMessage message) {
        String hello = message.getContent();
        ChatMessage msg = new ChatMessage();
        msg.setType(TWSMessageType.MsgText.getType());
        // Direction and sender are copied from the given message, but the copy gets a new id and
        // the current time, so it never shares the original's id. ext1 stores the enum constant
        // name FriendSayHello, not its numeric type.
        msg.setMySend(message.isMySend());
        msg.setFromUserName(message.getFromUserName());
        msg.setFromUserId(message.getFromUserId());
        msg.setContent(hello);
        msg.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        msg.setMessageId(TWSUtil.newMessageId());
        msg.setMessageState(1);
        msg.setExt1(TWSMessageType.FriendSayHello.name());
        return msg;
    }

    /**
     * 创建从10000发出的本地消息
     *
     * @param uuid
     * @param content
     * @return
     */
    public static ChatMessage createLocalTextMessageFrom10000(String uuid, String content) {
        if (uuid == null) {
            uuid = TWSUtil.newMessageId();
        }
        ChatMessage msg = new ChatMessage();
        msg.setType(TWSMessageType.MsgText.getType());
        msg.setMessageId(uuid);
        msg.setFromUserId("10000");
        msg.setMessageState(1);
        // Send time here comes from sk_time_current_time plus one, not from the
        // getSendTimeCurrentMillisecond clock that the greeting builders use.
        msg.setTimeSend(TimeUtils.sk_time_current_time() + 1);
        msg.setContent(content);
        msg.setMySend(false);
        return msg;
    }


    public static ChatMessage createLocalTipMessageFrom10001() {

        // Goes through the three-argument overload, so it gets a new id, 10001 as sender and empty
        // content.
        return createLocalTipMessage(null,"10001","");
    }




    /**
     * 创建一条通知文本
     * @param fromUserId
     * @param content
     * @return
     */
    public static ChatMessage createLocalTipMessage(String fromUserId, String content){
        return createLocalTipMessage(null,fromUserId,content);
    }

    public static ChatMessage createLocalTipMessage(String uuid, String fromUserId, String content) {
        if (uuid == null) {
            uuid = TWSUtil.newMessageId();
        }
        ChatMessage msg = new ChatMessage();
        msg.setType(TWSMessageType.MsgTip.getType());
        msg.setMessageId(uuid);
        msg.setFromUserId(fromUserId);
        msg.setMessageState(1);
        msg.setTimeSend(TimeUtils.sk_time_current_time() + 1);
        msg.setContent(content);
        msg.setMySend(false);
        return msg;
    }
}
