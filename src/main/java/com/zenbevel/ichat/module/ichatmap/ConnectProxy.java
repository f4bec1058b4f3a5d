/*
 * Sends and receives the messages behind live location sharing for one chat partner or group. The
 * constructor registers a chat message listener and binds the core service to the given activity;
 * onDestroy undoes both, so it must be called once when that activity ends. Each of the three send
 * methods builds a ChatMessage addressed to chatUserId, with one fresh UUID as both packet id and
 * message id. They differ in type (150 start, 152 update, 153 end), in extras and in send path.
 * Incoming type 152 messages become a coordinate pair handed to IChatmapContext, where the map
 * screen reads friend points on each location fix.
 */
package com.zenbevel.ichat.module.ichatmap;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.fragment.app.FragmentActivity;

import com.briribex.common.util.UUIDUtil;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.module.ichatmap.context.IChatmapContext;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.ichat.xmpp.ListenerManager;
import com.zenbevel.ichat.xmpp.listener.ChatMessageListener;
import com.zenbevel.im.moss.common.command.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图功能的业务数据的发送接收代理类
 */
public class ConnectProxy implements IConnectProxy {
    /**
     * Created in initChatProxy and kept so onDestroy can remove the same instance from
     * ListenerManager.
     */
    private ChatMessageListener chatMessageListener;
    private CoreService coreService;
    /**
     * Keeps coreService pointing at the bound service while connected, and sets it to null after a
     * disconnection.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            coreService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            coreService = ((CoreService.CoreServiceBinder) service).getService();
        }
    };
    private String chatUserId;
    private FragmentActivity activity;

    /**
     * initChatProxy runs before the fields are assigned, which works because the listener reads
     * none of them. BIND_AUTO_CREATE starts the core service if needed, and the binding lasts
     * until onDestroy unbinds it.
     */
    public ConnectProxy(FragmentActivity activity, String chatUserId) {
        initChatProxy();
        this.chatUserId = chatUserId;
        this.activity = activity;
        activity.bindService(CoreService.getIntent(), mConnection, Context.BIND_AUTO_CREATE);//这里将服务监听的生命周期，同该页面绑定
    }

    @Override
    public void sendLat(double latitude, double longitude, boolean if_group) {
        // Type 152 is the periodic position update, and the listener below reads Location_x as
        // latitude and Location_y as longitude. Coordinates travel as decimal strings, so 31.2304
        // becomes "31.2304". Unlike the start and end messages, this one goes through
        // MyApplication.sendChatMessage and carries no content text.
        ChatMessage chatMsg = new ChatMessage();
        chatMsg.setType(152);
        chatMsg.setLocation_x(latitude + "");
        chatMsg.setLocation_y(longitude + "");
        String msgId = UUIDUtil.getUUID();
        chatMsg.setPacketId(msgId);
        chatMsg.setMessageId(msgId);
        chatMsg.setFromUserId(MyApplication.getInstance().getLoginUser().getUserId());
        chatMsg.setFrom(MyApplication.getInstance().getLoginUser().getUserId());
        chatMsg.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        chatMsg.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        chatMsg.setTo(chatUserId);
        chatMsg.setToUserId(chatUserId);
        // The group flag only picks the command; the same chatUserId is the target in both cases.
        if (if_group) {
            chatMsg.setCommand(Command.GROUP_MESSAGE);
        } else {
            chatMsg.setCommand(Command.CHAT_MESSAGE);
        }
        MyApplication.getInstance().sendChatMessage(chatMsg);
    }

    @Override
    public void sendStartLat(double latitude, double longitude, boolean if_group) {
        ChatMessage chatMsg = new ChatMessage();
        // Type 150 opens sharing; it is marked as the user's own message, carries a localized text
        // and the avatar URL, and is sent through SendMessageHelper.
        chatMsg.setType(150);
        chatMsg.setMySend(true);
        chatMsg.setLocation_x(latitude + "");
        chatMsg.setLocation_y(longitude + "");
        String msgId = UUIDUtil.getUUID();
        chatMsg.setPacketId(msgId);
        chatMsg.setMessageId(msgId);
        chatMsg.setFromUserId(MyApplication.getInstance().getLoginUser().getUserId());
        chatMsg.setFrom(MyApplication.getInstance().getLoginUser().getUserId());
        chatMsg.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        chatMsg.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        chatMsg.setContent(InternationalizationHelper.getString("A02_05_L068"));
        chatMsg.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());
        chatMsg.setTo(chatUserId);
        chatMsg.setToUserId(chatUserId);
        if (if_group) {
            chatMsg.setCommand(Command.GROUP_MESSAGE);
        } else {
            chatMsg.setCommand(Command.CHAT_MESSAGE);
        }
        SendMessageHelper.sendMessage(chatMsg);
    }

    private void initChatProxy() {
        // Accepts type 152 from any sender and chat, ignoring fromUserId and isGroup. Each update
        // is wrapped in a new one-element list, so "31.2" and "121.4" become [[31.2, 121.4]],
        // which is then passed to setAllFriendAddressPoints. A missing or non-numeric coordinate
        // makes Double.valueOf throw; the exception is caught and printed, so it never leaves
        // onNewMessage.
        chatMessageListener = new ChatMessageListener() {

            @Override
            public boolean onNewMessage(String fromUserId, ChatMessage chatMessage, boolean isGroup) {
                try {
                    if (chatMessage.getType() == 152) {
                        List locations = new ArrayList();
                        locations.add(new double[]{Double.valueOf(chatMessage.getLocation_x()), Double.valueOf(chatMessage.getLocation_y())});
                        IChatmapContext.setAllFriendAddressPoints(locations);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            public void onMessageSendStateChange(int messageState, ChatMessage chatMessage) {
            }
        };
        ListenerManager.getInstance().addChatMessageListener(chatMessageListener);
    }

    /**
     * Must run exactly once, because Android's unbindService throws IllegalArgumentException for a
     * connection that is not bound.
     */
    public void onDestroy() {
        ListenerManager.getInstance().removeChatMessageListener(chatMessageListener);
        activity.unbindService(mConnection);
    }

    @Override
    public void onEndShareLocation(boolean if_group) {
        // Type 153 is the type the share map activity treats as the end of sharing. Like the other
        // messages, it goes to a group with GROUP_MESSAGE and to a friend with CHAT_MESSAGE.
        ChatMessage chatMsg = new ChatMessage();
        // Unlike the other two send methods, this one takes the sender id from getLoginUserId
        // rather than getLoginUser().getUserId().
        chatMsg.setType(153);
        chatMsg.setContent(InternationalizationHelper.getString("A02_05_L069"));
        chatMsg.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
        chatMsg.setFromUserId(MyApplication.getInstance().getLoginUserId());
        chatMsg.setFrom(MyApplication.getInstance().getLoginUserId());
        chatMsg.setTo(chatUserId);
        chatMsg.setToUserId(chatUserId);
        chatMsg.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
        String msgId = UUIDUtil.getUUID();
        chatMsg.setPacketId(msgId);
        if (if_group) {
            chatMsg.setCommand(Command.GROUP_MESSAGE);
        } else {
            chatMsg.setCommand(Command.CHAT_MESSAGE);
        }
        chatMsg.setMessageId(msgId);

        SendMessageHelper.sendMessage(chatMsg);
    }
}
