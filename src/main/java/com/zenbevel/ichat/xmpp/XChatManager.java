/*
 * Sends chat and new-friend messages off the caller's thread and reports the outcome to
 * ListenerManager. Each send is queued on ThreadManager's pool. It stamps the command and the
 * logged-in user's avatar on the message and hands it to the transport. It then notifies state 0
 * if that call returned, or 2 if anything in the block threw. Results therefore arrive
 * asynchronously, after the method itself has returned.
 */
package com.zenbevel.ichat.xmpp;

import android.util.Log;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.util.ThreadManager;
import com.zenbevel.im.moss.TCPClient;
import com.zenbevel.im.moss.common.command.Command;
import com.tormenia.baselib.utils.GsonUtil;
import com.tormenia.baselib.utils.TLogUtils;

public class XChatManager {
    private String TAG = "XChatManager++++";
    private CoreService coreService;
    private XChatMessageListener mMessageListener;
    private String mLoginUserId;

    public XChatManager(CoreService service) {
        this.coreService = service;

        mMessageListener = new XChatMessageListener(coreService);
    }

    /**
     * Chat messages go through SendMessageHelper; the state report names the logged-in user as
     * sender and toUserId as peer.
     */
    public void sendMessage(final String toUserId, final ChatMessage chatMessage) {
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //设置消息发送者的id
                    chatMessage.setFrom(chatMessage.getFrom());
                    //设置消息接受者的id
                    chatMessage.setTo(chatMessage.getTo());
                    //设置消息类型
                    chatMessage.setCommand(Command.CHAT_MESSAGE);
                    // Runs before the send, so if getLoginUser() throws, the message is not sent
                    // and is reported with state 2.
                    chatMessage.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
                    //开始发送消息
                    SendMessageHelper.sendMessage(chatMessage);
                    // Logged after sending, so the JSON includes the avatar just set.
                    TLogUtils.socketLog().d(GsonUtil.toJsonString(chatMessage));
                    //ChatMessage 的status
                    ListenerManager.getInstance()
                            .notifyMessageSendStateChange(MyApplication.getInstance().getLoginUserId(), toUserId, chatMessage, 0);

                } catch (Exception e) {
                    // Any exception, including one from the send itself, ends up as state 2.
                    Log.e(TAG, "发送单聊消息时抛异常：" + e.toString());
                    //ChatMessage 的status
                    ListenerManager.getInstance()
                            .notifyMessageSendStateChange(MyApplication.getInstance().getLoginUserId(), toUserId, chatMessage, 2);
                }
            }
        });
    }

    /**
     * Reports state 0 once TCPClient.sendMsg returns, and state 2 if anything in the block throws.
     */
    public void sendMessage(final String toUserId, final NewFriendMessage newFriendMessage) {
        ThreadManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                //设置消息发送者的id
                newFriendMessage.setFrom(newFriendMessage.getFrom());
                //设置消息接受者的id
                newFriendMessage.setTo(newFriendMessage.getTo());
                //设置消息类型
                newFriendMessage.setCommand(Command.CHAT_MESSAGE);
                // Logged before the avatar is set, so the JSON shows the message's earlier avatar
                // value.
                TLogUtils.socketLog().d(GsonUtil.toJsonString(newFriendMessage));
                newFriendMessage.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
                // Unlike chat messages, this goes straight to TCPClient rather than through
                // SendMessageHelper.
                TCPClient.getInstance().sendMsg(newFriendMessage);
                ListenerManager.getInstance()
                        .notifyNewFriendSendStateChange(toUserId, newFriendMessage, 0);
                } catch (Exception e) {
                    Log.e(TAG, "发送新朋友消息时抛异常：" + e.toString());
                    ListenerManager.getInstance()
                            .notifyNewFriendSendStateChange(toUserId, newFriendMessage, 2);
                }

            }
        });
    }

}
