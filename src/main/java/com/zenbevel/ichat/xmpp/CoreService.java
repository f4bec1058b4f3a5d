/*
 * Runs in the background as the app's chat service: it turns incoming chat messages into in-app
 * refresh broadcasts, system notifications or an incoming-call screen, and sends read receipts,
 * comment notices and other outgoing messages for bound clients. The first onCreate,
 * onStartCommand or onBind that finds no service listener in ListenerManager registers two
 * receivers ("Read"/"is_comment" broadcasts and connectivity changes), adds this service as the
 * chat listener and builds the chat managers in loginInService. Incoming messages reach
 * onNewMessage, which builds a display copy and hands it to notificationMessage; calls go through
 * notifyCall. Clients bind through CoreServiceBinder. State shared across these paths is the
 * lazily created notification manager, the last message shown in the background (mChatMessage) and
 * the flags that decide which receivers onDestroy or logout unregister.
 */
package com.zenbevel.ichat.xmpp;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.SendMessageHelper;
import com.zenbevel.ichat.call.AudioOrVideoRecevier;
import com.zenbevel.ichat.adapter.CommonEvent;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.call.ngn.message.MessageEventSipEVent;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.JitsiPreReceiveActivity;
import com.zenbevel.ichat.ui.base.BaseService;
import com.zenbevel.ichat.util.HtmlUtils;
import com.zenbevel.ichat.util.StringUtils;
import com.zenbevel.ichat.util.TimeUtils;
import com.zenbevel.ichat.xmpp.listener.ChatMessageListener;
import com.zenbevel.ichat.util.SystemUtil;
import com.zenbevel.im.moss.common.command.Command;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Bound clients get this instance through CoreServiceBinder and call its public methods directly;
 * chat messages arrive through the ChatMessageListener callbacks once loginInService has added it
 * to ListenerManager.
 */
public class CoreService extends BaseService implements ChatMessageListener {
        
        static final boolean DEBUG = false;
        
        static final String TAG = "Background+++";
        
        /**
         * Notification id that notifyCall posts the incoming-call notification under, and that it
         * cancels when a message of type 103 or 113 arrives; public, so other classes can cancel
         * it by the same id.
         */
        public static final int CALL_NOTIFICATION_ID = 1000;
        private static final String CALL_NOTIFICATION_CHANNEL_ID = "audiocall";
        /**
         * The only channel id notifyCall creates and posts on. Creating a channel whose id already
         * exists does not add a second channel; the system keeps the existing one and updates only
         * its name and description.
         */
        private static final String CALL_NOTIFICATION_CHANNEL_ID_2 = "audiocall2";
        
        /**
         * One shared explicit intent naming this service by application id and class name;
         * getIntent() returns this same object every time, so a caller that adds extras to it
         * changes it for every later caller.
         */
        private static final Intent SERVICE_INTENT = new Intent();
        static {
            SERVICE_INTENT.setComponent(new ComponentName(
                    com.zenbevel.ichat.BuildConfig.APPLICATION_ID,
                    CoreService.class.getName()));
        }
        
        public static Intent getIntent() {
            return SERVICE_INTENT;
        }
        
        private static final String EXTRA_LOGIN_USER_ID = "login_user_id";
        private static final String EXTRA_LOGIN_PASSWORD = "login_password";
        private static final String EXTRA_LOGIN_NICK_NAME = "login_nick_name";
        
        
        /**
         * Builds an explicit intent to this service that carries the user id, password and
         * nickname as string extras under the three keys above.
         */
        public static Intent getIntent(Context context, String userId,
                String password, String nickName) {
            Intent intent = new Intent(context, CoreService.class);
            intent.putExtra(EXTRA_LOGIN_USER_ID, userId);
            intent.putExtra(EXTRA_LOGIN_PASSWORD, password);
            intent.putExtra(EXTRA_LOGIN_NICK_NAME, nickName);
            return intent;
        }
        
        
        /**
         * Set lazily by notificationMessage the first time a background notification is built;
         * both removeNotification methods use it. notifyCall declares a local variable with the
         * same name, so it never sets this field.
         */
        private NotificationManager mNotificationManager;
        /**
         * Created by loginInService and set back to null by logout and logoutWithOutStopSelf;
         * sendNewFriendMessage dereferences it without a check, so it needs loginInService to have
         * run since the last logout.
         */
        private XChatManager mXChatManager;
        /**
         * Same lifecycle as mXChatManager; isMucEnable, createMucRoom and the room send methods
         * treat null as "rooms not available".
         */
        private XMucChatManager mXMucChatManager;
        /** The XMPP connection; null while the service holds none (chat goes over the IM connection). */
        private XmppConnectionManager mConnectionManager;
        private Context context;
        /**
         * Created in onCreate before the listener check, so onBind always has a binder to return
         * even when registration is skipped.
         */
        private CoreServiceBinder mBinder;
        /**
         * The last message notificationMessage handled in the background path, stored before its
         * type is checked; removeNotification(String) compares its sender with the given user id.
         */
        private ChatMessage mChatMessage;
        /**
         * Assigned in initNetWorkStatusReceiver before the first connectivity check;
         * isGprsOrWifiConnected dereferences it, so that method must not run before the receiver
         * is initialized.
         */
        private ConnectivityManager mConnectivityManager;
        /**
         * Set when the connectivity receiver is registered; onDestroy and logout unregister it
         * only when set and then clear it, since unregistering a receiver that is not registered
         * throws IllegalArgumentException.
         */
        private boolean isNetRegister;
        /**
         * Set by registerRead and cleared by onDestroy after unregistering; logout does not touch
         * it, so the read receiver stays registered until the service is destroyed.
         */
        private boolean isReadRegister;

        /**
         * A single receiver instance so that registerRead and onDestroy register and unregister
         * the same object.
         */
        private ReadBroadcastReceiver readBroadcastReceiver = new ReadBroadcastReceiver();

        /**
         * Turns the two broadcasts in registerRead's filter into outgoing chat messages: "Read"
         * sends a receipt for one received packet, "is_comment" sends comment notices to one or
         * two users.
         */
        public class ReadBroadcastReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("Read".equals(intent.getAction())) {
                    String packetId = "";
                    Bundle b = intent.getExtras();
                    // The packetId of the message being acknowledged; it becomes the receipt's
                    // content, while the receipt gets a fresh packetId of its own below.
                    packetId = b.getString("packetId");

                    String friendId = b.getString("friendId");
                    boolean isGroup = b.getBoolean("isGroup");

                    String loginUserId = MyApplication.getInstance().getLoginUserId();

                    ChatMessage reading = new ChatMessage();
                    reading.setContent(packetId);

                    // A random UUID with its dashes removed, 32 hex digits; for example
                    // "123e4567-e89b-12d3-a456-426614174000" becomes
                    // "123e4567e89b12d3a456426614174000". The same value serves as packetId and
                    // messageId.
                    String receiptPacketId = UUID.randomUUID().toString().replaceAll("-", "");
                    reading.setPacketId(receiptPacketId);
                    reading.setMessageId(receiptPacketId);
                    reading.setType(XmppMessage.TYPE_26);
                    reading.setTimeSend(TimeUtils.getSendTimeCurrentMillisecond());
                    reading.setFromUserId(loginUserId);
                    reading.setFrom(loginUserId);
                    reading.setFromUserName(MyApplication.getInstance().getLoginUser().getNickName());
                    reading.setToUserId(friendId);
                    reading.setTo(friendId);
                    // Marked as sent by this user and as a read receipt, so the receipt is handled
                    // as an outgoing read notice rather than shown as a normal message.
                    reading.setMySend(true);
                    reading.setSendRead(true);

                    // For a room the sender name from the broadcast replaces the login nickname
                    // set above, and the command switches to the room message command; private
                    // chats keep the nickname and use the chat message command.
                    if (isGroup) {
                        String fromUserName = b.getString("fromUserName");
                        reading.setFromUserName(fromUserName);
                        reading.setCommand(Command.GROUP_MESSAGE);
                    } else {
                        reading.setCommand(Command.CHAT_MESSAGE);
                    }
                    // A receipt is built in every case but sent only when friendId is neither null
                    // nor empty.
                    if (!TextUtils.isEmpty(friendId)) {
                        MyApplication.getInstance().sendChatMessage(reading);
                    }
                }else if(intent.getAction().equals("is_comment")){
                    Bundle bundle = intent.getExtras();
                    String loginUserId = bundle.getString("mLoginUserId");
                    String ToUserId_comment= bundle.getString("ToUserId_Comment");
                    String  ToUserId_shuoshou = bundle.getString("ToUserId_shuoshuo");
                    String commentID=bundle.getString("commentId");
                    // A type 27 notice whose content is the comment id. Which users get it depends
                    // on the two target extras: only ToUserId_Comment set sends one notice to that
                    // user, only ToUserId_shuoshuo set sends one to that user, both set sends two
                    // separate notices, and neither set sends nothing.
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.setContent(commentID);
                    chatMessage.setType(27);
                    chatMessage.setFromUserId(loginUserId);
                    chatMessage.setFrom(loginUserId);

                    if(ToUserId_shuoshou == null && ToUserId_comment != null){//帖子评论的主体发送消息提示
                        chatMessage.setToUserId(ToUserId_comment);
                        String packetId = UUID.randomUUID().toString().replaceAll("-", "");
                        chatMessage.setPacketId(packetId);
                        MyApplication.getInstance().sendChatMessage(chatMessage);

                    }else if ( ToUserId_shuoshou != null && ToUserId_comment == null){//给评论的人发送消息提示
                        chatMessage.setToUserId(ToUserId_shuoshou);
                            String packetId = UUID.randomUUID().toString().replaceAll("-", "");
                        chatMessage.setPacketId(packetId);
                        MyApplication.getInstance().sendChatMessage(chatMessage);

                    }else if(ToUserId_shuoshou != null && ToUserId_comment !=null){
                            chatMessage.setToUserId(ToUserId_comment);
                            String packetId = UUID.randomUUID().toString().replaceAll("-", "");
                            chatMessage.setPacketId(packetId);
                            MyApplication.getInstance().sendChatMessage(chatMessage);

                            // A message of its own, with its own packetId, goes to the other target.
                            ChatMessage chatMessage1 = new ChatMessage();
                            chatMessage1.setContent(commentID);
                            chatMessage1.setType(27);
                            chatMessage1.setFromUserId(loginUserId);
                            chatMessage1.setFrom(loginUserId);
                            chatMessage1.setToUserId(ToUserId_shuoshou);
                            String packetId1 = UUID.randomUUID().toString().replaceAll("-", "");
                            chatMessage1.setPacketId(packetId1);
                        MyApplication.getInstance().sendChatMessage(chatMessage1);

                    }
                }
            }
        }

        public XChatManager get_XChatManager() {
            return mXChatManager;
        }

        /**
         * The XMPP connection manager, or null while the service holds no XMPP connection; callers
         * that want to log in again check for null first.
         */
        public XmppConnectionManager getmConnectionManager() {
            return mConnectionManager;
        }

        /**
         * Delegates to MyApplication.getCurrentUserId; jumpToAudioCall uses this id to look up the
         * caller in FriendDao.
         */
        public String getCurrentUserId() {
            return MyApplication.getInstance().getCurrentUserId();
        }
        /**
         * if supported mucChat room?
         */
        public boolean isMucEnable() {
            // isAuthenticated always returns true, so this reduces to whether the room chat
            // manager exists, i.e. loginInService has run and no logout has cleared it since.
            return isAuthenticated() && null != mXMucChatManager;
        }
        
        /**
         * All three entry points (onCreate, onStartCommand, onBind) run the same guarded setup;
         * when ListenerManager reports the service listener already added, they skip registering
         * the receivers and logging in again.
         */
        public void onCreate() {
            super.onCreate();
            mBinder = new CoreServiceBinder();
            Log.d(TAG, "执行CoreService的OnCreate");
            if (!ListenerManager.getInstance().isAddCoreServiceListener()) {
                Log.d(TAG, "执行CoreService的OnCreate,没有添加CoreService监听器");
                registerRead();  // 注册消息已读接收广播
                initNetWorkStatusReceiver(); // 注册网络监听接收广播

                //登录服务
                loginInService();
            }else {
                Log.d(TAG, "执行CoreService的OnCreate,已经添加了CoreService监听器");
            }
        }

        /**
         * Runs on every startService call, after onCreate for the first one; START_NOT_STICKY
         * means the system does not recreate the service after killing it unless new start
         * requests are pending.
         */
        public int onStartCommand(Intent intent, int flags, int startId) {
            Log.d(TAG, "执行CoreService的onStartCommand:"+flags);
            if (!ListenerManager.getInstance().isAddCoreServiceListener()) {
                Log.d(TAG, "执行CoreService的OnCreate,没有添加CoreService监听器");
                registerRead();  // 注册消息已读接收广播
                initNetWorkStatusReceiver(); // 注册网络监听接收广播

                //登录服务
                loginInService();
            } else {
                Log.d(TAG, "执行CoreService的OnCreate,已经添加了CoreService监听器");
            }

            return START_NOT_STICKY;
        }
        
        /**
         * A bind may be the first entry point; it runs the same guarded setup and returns the
         * binder created in onCreate.
         */
        @Override
        public IBinder onBind(Intent intent) {
            Log.d(TAG, "执行CoreService的onBind");
            if (!ListenerManager.getInstance().isAddCoreServiceListener()) {
                registerRead();  // 注册消息已读接收广播
                initNetWorkStatusReceiver(); // 注册网络监听接收广播

                //登录服务
                loginInService();
            }
            return mBinder;
        }

        /**
         * Adds this service as a chat message listener, hands it to AudioOrVideoRecevier and asks
         * that receiver for its SIP connection, then creates new chat and room managers; every
         * call replaces any managers made by an earlier call.
         */
        public void loginInService() {
            int userStatus = MyApplication.getInstance().getUserStatus();
            Log.e(TAG, "loginInService() 此时用户状态为："+userStatus);
            if(userStatus == 4 || userStatus == 0){
                Log.e(TAG, "loginInService() 状态不符合，直接return");
            }
            // the chat messages reach the service (notifications); its receivers are set up once
            ListenerManager.getInstance().addChatMessageListener(this);
            // the call signals (answer, hang up) go out through the service from any screen; the
            // SIP account of the meetings registers with the meeting server
            AudioOrVideoRecevier.getInstance(this).setCoreService(this);
            AudioOrVideoRecevier.getInstance(this).getSipConnect();
            // what the service sends itself (new-friend messages) goes out through the chat manager,
            // what it sends to rooms (and the rooms it makes) through the room chat manager
            mXChatManager = new XChatManager(this);
            mXMucChatManager = new XMucChatManager(this);
        }

        /**
         * Removes the chat listener and unregisters only the receivers whose flags show they are
         * registered.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            ListenerManager.getInstance().removeChatMessageListener(this);
            if (isNetRegister) {
                unregisterReceiver(mNetWorkChangeReceiver);
                isNetRegister = false;
            }
            if (isReadRegister) {
                unregisterReceiver(readBroadcastReceiver);
                isReadRegister = false;
            }
            Log.d(TAG, "CoreService onDestroy");
        }
        
        /** Xmpp登出 */
        public void logout() {
            Log.e(TAG, "CoreService：Xmpp登出");
            mXChatManager = null;
            mXMucChatManager = null;

            if (isNetRegister) {
                unregisterReceiver(mNetWorkChangeReceiver);
                isNetRegister = false;
            }
            ListenerManager.getInstance().removeChatMessageListener(this);
            stopSelf();
        }

        /**
         * Logs out like logout but keeps the service, its receivers and listeners running, so that
         * a following login reconnects: the XMPP connection is closed and the chat managers dropped.
         */
        public void logoutWithOutStopSelf() {
            Log.e(TAG, "CoreService：Xmpp登出，服务继续运行");
            if (mConnectionManager != null) {
                mConnectionManager.release();
            }
            mXChatManager = null;
            mXMucChatManager = null;
        }

        /**
         * Always returns true; isMucEnable and sendMucChatMessage therefore depend only on whether
         * mXMucChatManager is null.
         */
        public boolean isAuthenticated() {
            return true;
        }

        /**
         * Builds a display copy of the incoming message and passes it to notificationMessage. The
         * copy's content is "sender name:content" using the message's own sender name, e.g. "Ann"
         * and "hi" give "Ann:hi"; after that the copy's sender name becomes the friend's nickname,
         * or "" when `from` is not a friend of the login user. A friend with getOfflineNoPushMsg()
         * == 1 gets no notification at all. No notification is shown for messages whose sender is
         * the login user. The method returns false on every path.
         */
        public boolean onNewMessage(String from, ChatMessage msg,boolean isGroupMsg) {
            Log.e("onNewMessage","CoreService的onNewMessage收到消息：" + msg.toJsonString(true));
            String loginUserId = MyApplication.getInstance().getLoginUserId();
            Friend friend = FriendDao.getInstance().getFriend(loginUserId, from);
           if(isGroupMsg==false){

               // Private chats copy the message through toJsonString(false), rooms through
               // toJsonString(true); the copy is then edited, leaving the original msg unchanged
               // for other listeners.
               ChatMessage oldMessage = new ChatMessage(msg.toJsonString(false));

               oldMessage.setFromUserId(from);
               oldMessage.setFrom(from);

               String fromUserName= msg.getFromUserName()+":"+msg.getContent();
               oldMessage.setTimeSend(msg.getTimeSend());
               oldMessage.setContent(fromUserName);
               if (friend != null) {
                   if (friend.getOfflineNoPushMsg() == 1) {
                       return false;
                   }
                   // 如果能找到该 User
                   oldMessage.setFromUserName(friend.getNickName());
               } else {
                   oldMessage.setFromUserName("");
               }

               if(!oldMessage.getFromUserId().equals(loginUserId)){
                   notificationMessage(oldMessage, false);
               }
           }else{
               ChatMessage oldMessage = new ChatMessage(msg.toJsonString(true));

               oldMessage.setFromUserId(from);
               oldMessage.setFrom(from);
               String fromUserNameG= msg.getFromUserName()+":"+msg.getContent();
               oldMessage.setTimeSend(msg.getTimeSend());
               oldMessage.setContent(fromUserNameG);

                    if (friend != null) {
                        if (friend.getOfflineNoPushMsg() == 1) {
                            return false;
                        }
                        // 如果能找到该 User
                        oldMessage.setFromUserName(friend.getNickName());

                    } else {
                        oldMessage.setFromUserName("");
                    }
                // TextUtils.equals also handles a null sender id, which simply counts as not the
                // login user.
                if(!TextUtils.equals(oldMessage.getFromUserId(), loginUserId)) {
                    notificationMessage(oldMessage, true);
                }
            }
            return false;
        }

        @Override
        public void onMessageSendStateChange(int state, ChatMessage message) {
        }

        /**
         * 这里对消息进行封装，再发给消息服务器
         */
        public void sendChatMessage(String toUserId, ChatMessage chatMessage) {
            Log.e("mira","sendChatMessage: ");
            // the message goes to the user it is given (a call's answer, a recall, typing, ...), with an id of its own
            chatMessage.setToUserId(toUserId);
            if (TextUtils.isEmpty(chatMessage.getPacketId())) {
                chatMessage.setPacketId(SendMessageHelper.getUUID());
            }
            chatMessage.setFrom(chatMessage.getFromUserId());
            chatMessage.setTo(chatMessage.getToUserId());

            chatMessage.setAvatarUrl(MyApplication.getInstance().getLoginUser().getAvatarUrl());

            SendMessageHelper.sendMessage(chatMessage);
        }
        
        /**
         * add friend
         */
        public void sendNewFriendMessage(String toUserId,
                NewFriendMessage newFriendMessage) {
            mXChatManager.sendMessage(toUserId, newFriendMessage);
        }
        
        // ------------------------------------------------------------
        
        public void notificationMessage(ChatMessage message, boolean isGroupChat) {
            int type = message.getType();
            if(!MyApplication.isAppInBackground()){
                // True ends here without a broadcast; a call message from a friend whose status is
                // -1 returns false and still gets the Refresh broadcast.
                if (jumpToAudioCall(message)) return;

                    Bundle b = new Bundle();
                b.putString("fromId",message.getFromUserId());
                b.putString("packetId",message.getPacketId());
                b.putInt("type",message.getType());
                    Intent intent = new Intent();
                    intent.setAction("Refresh");

                    intent.putExtras(b);
                    sendBroadcast(intent);
            }else{
                // notifyCall returns true for types 100 and 110, which it handles by itself. For
                // 103 and 113 it cancels the call notification and returns false; those types then
                // reach the switch's default case and get no chat notification.
                if (notifyCall(message)) return;

                    mChatMessage = message;
                    String content = "";
                    // Only the listed types get a notification. Type 1 shows the content
                    // onNewMessage built ("name:content"); the others show a fixed localized
                    // string looked up by key, types 100, 130 and 110 prefixed with the sender
                    // name and a space; any other type returns without a notification.
                    switch (type) {
                        case 1:
                            content = message.getContent();
                            break;
                        case 2:
                            content = InternationalizationHelper
                                    .getString("A02_06_L012");
                            break;
                        case 3:
                            content = InternationalizationHelper
                                    .getString("A02_06_L013");
                            break;
                        case 4:
                            content = InternationalizationHelper
                                    .getString("A02_06_L014");
                            break;
                        case 5:
                            content = InternationalizationHelper
                                    .getString("A02_06_L015");
                            break;
                        case 6:
                            content = InternationalizationHelper
                                    .getString("A02_06_L016");
                            break;
                        case 8:
                            content = InternationalizationHelper
                                    .getString("A02_06_L018");
                            break;
                        case 9:
                            content = InternationalizationHelper
                                    .getString("A02_06_L017");
                            break;
                        case 10:
                            content = InternationalizationHelper
                                    .getString("A03_05_L031");
                            break;
                        case 22:
                            content = InternationalizationHelper
                                    .getString("A02_06_L019");
                            break;
                        case 100:
                        case 130:
                            content = message.getFromUserName()
                                    + " "
                                    + InternationalizationHelper
                                            .getString("A05_01_L103");
                            break;
                        case 110: {
                            content = message.getFromUserName()
                                    + " "
                                    + InternationalizationHelper
                                            .getString("A02_06_L020");
                            break;
                        }
                        // 其他消息一概不显示
                        default:
                            return;
                    }
                    if (mNotificationManager == null) {
                        mNotificationManager = (NotificationManager) this.getApplicationContext()
                                .getSystemService(NOTIFICATION_SERVICE);
                    }

                    PendingIntent pendingIntent;
                    // Private chats open the single chat; types 100 and 110 go through
                    // pendingIntentForSIP, which also posts an EventBus event. Room messages use
                    // the room intent.
                    if (!isGroupChat) {
                        if (type == 100 || type == 110) {
                            pendingIntent = pendingIntentForSIP(message);
                            Log.e("remy","888888"+pendingIntent);
                        }else {
                            pendingIntent = pendingIntentForSingle(message);
                        }
                    } else {
                        pendingIntent = pendingIntentForMuc(message);
                    }
                    // A null PendingIntent means nothing for the notification to open, so none is
                    // posted.
                    if (null == pendingIntent) {
                        return;
                    }

                    mChatMessage.getFrom();

                    // From Android 8 every notification needs a channel. Each sender gets a
                    // channel whose id is its user id and whose name is its display name, so a
                    // user can mute one sender in system settings; re-creating an existing channel
                    // only updates its name and description.
                    if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
                        // create notification
                        {
                            String channelId = message.getFromUserId();
                            String channelName = message.getFromUserName();
                            int importance = NotificationManager.IMPORTANCE_HIGH;
                            // 构建NotificationChannel实例
                            NotificationChannel notificationChannel;
                            notificationChannel = new NotificationChannel(
                                    channelId, channelName, importance);
                            // 配置NotificationChannel的其他属性
                            notificationChannel.setDescription(content);
                            notificationChannel.enableLights(true);
                            notificationChannel.setLightColor(Color.RED); // 设置提示灯颜色
                            notificationChannel.enableVibration(true);
                            notificationChannel.setVibrationPattern(new long[] {100, 200, 100, 200});//设置震动频率
                            notificationChannel
                                    .setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                            //设置锁屏可见性
                            // 向系统注册通知渠道，注册后不能改变重要性以及其他通知行为
                            mNotificationManager.createNotificationChannel(notificationChannel);
                            // The builder is bound to the sender's channel, so on these versions
                            // the channel's importance, lights and vibration decide how it alerts,
                            // not the builder's priority or defaults.
                            Notification.Builder builder = new Notification.Builder(
                                    this, message.getFromUserId());
                            builder.setContentIntent(pendingIntent);

                            // Special characters in the text are replaced and "\n" becomes "\r\n"
                            // before HtmlUtils turns it into a styled CharSequence.
                            CharSequence messageContext = HtmlUtils.transform200SpanString(
                                    StringUtils.replaceSpecialChar(content).replaceAll("\n", "\r\n"),
                                    false);
                            builder.setContentTitle(message == null ? InternationalizationHelper.getString("A03_01_T007") : message.getFromUserName())
                                    .setContentText(messageContext) // 内容
                                    .setTicker(InternationalizationHelper
                                            .getString("A02_06_L021")) // 在通知的时候，顶部弹出的通知
                                    .setWhen(System.currentTimeMillis()) // 设置通知时间
                                    .setPriority(Notification.PRIORITY_DEFAULT) // 设置该通知优先级
                                    .setAutoCancel(true) // 设置这个标志当用户单击面板就可以让通知将自动取消
                                    .setOngoing(false) // ture，设置他为一个正在进行的通知。
                                    .setDefaults(Notification.DEFAULT_VIBRATE)
                                    .setDefaults(Notification.DEFAULT_SOUND)// 设置声音提醒方式
                                    .setSmallIcon(R.drawable.launcher_new);// 设置通知的图标
                            // The tag is the sender's user id and the id is fixed, so a newer
                            // message from the same sender replaces that sender's notification;
                            // messages from two senders A and B show as two entries.
                            mNotificationManager.notify(message.getFromUserId(), 1003020303,builder.build());
                        }
                    }else{
                        // Before Android 8 there are no channels; sound and vibration are combined
                        // into one defaults value. A null sender name falls back to the localized
                        // title string.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                this);
                        builder.setContentIntent(pendingIntent);
                        String friendName="";
                            friendName=message.getFromUserName();
                        builder.setContentTitle(
                                        message == null || message.getFromUserName() == null?InternationalizationHelper.getString("A03_01_T007") :friendName )
                                        .setContentText(content) // 内容
                                        .setTicker(InternationalizationHelper
                                                .getString("A02_06_L021")) // 在通知的时候，顶部弹出的通知
                                        .setWhen(System.currentTimeMillis()) // 设置通知时间
                                        .setPriority(Notification.PRIORITY_DEFAULT) // 设置该通知优先级
                                        .setAutoCancel(true) // 设置这个标志当用户单击面板就可以让通知将自动取消
                                        .setOngoing(false) // ture，设置他为一个正在进行的通知。
                                        .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)// 设置震动和声音提醒方式
                                        .setSmallIcon(R.drawable.launcher_new);// 设置通知的图标
                        mNotificationManager.notify(message.getFromUserId(), 1003020303,builder.build());
            }

            }


        }

    /**
     * For types 100 and 110 only: true when the caller is not a friend of the current user or the
     * friend's status is anything but -1, and notificationMessage then stops without broadcasting;
     * all other types and a friend with status -1 give false.
     */
    private boolean jumpToAudioCall(ChatMessage mChatMessage) {
        if (100 != mChatMessage.getType() && 110 != mChatMessage.getType()){
            return false;
        }

        Friend friend= FriendDao.getInstance().getFriend(getCurrentUserId(), mChatMessage.getFromUserId());
        if(friend == null || friend.getStatus() != -1){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Shows the incoming-call screen for types 100 and 110 and returns true; any other type
     * returns false, after cancelling the call notification for types 103 and 113. The
     * notification manager is handed to MyApplication before the type check, so it is set for
     * every message seen in the background.
     */
    private boolean notifyCall(ChatMessage mChatMessage){
            LogUtils.log().i("notifyCall");
            NotificationManager mNotificationManager = getSystemService(NotificationManager.class);
            MyApplication.getInstance().setCallManager(mNotificationManager);
            Uri ringtoneUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

            if (100 != mChatMessage.getType() && 110 != mChatMessage.getType()){
                    if (103==mChatMessage.getType() || 113==mChatMessage.getType()){
                        mNotificationManager.cancel(CALL_NOTIFICATION_ID);
                    }

                    return false;
                }
                Intent intent=new Intent(this, JitsiPreReceiveActivity.class);
                // The incoming call's screen reads the full call message as JSON under chat_message.
                intent.putExtra("chat_message",mChatMessage.toJsonString(true));
                // onlyAudio is true for type 100 and false for type 110.
                intent.putExtra("onlyAudio", mChatMessage.getType() == 100);

                // Android 10 and later restrict background apps from starting activities; a
                // high-priority notification with a full-screen intent lets the system show the
                // call screen, and startActivity is still tried below.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                    // A fixed request code with FLAG_UPDATE_CURRENT makes a newer call reuse the
                    // earlier PendingIntent with the newer call's extras rather than create a
                    // second one.
                    int requestCode = 256;
                    PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(this, requestCode, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    // Built on "call_channel", but setChannelId below moves it to
                    // CALL_NOTIFICATION_CHANNEL_ID_2, the channel that is actually created, before
                    // it is posted.
                    NotificationCompat.Builder notificationBuilder =
                            new NotificationCompat.Builder(this, "call_channel")
                                    .setSmallIcon(R.drawable.launcher)
                                    .setAutoCancel(true)
                                    .setVibrate(new long[]{0, 1000, 1000, 1000})
                                    .setSound(ringtoneUri)
                                    .setContentTitle(InternationalizationHelper
                                            .getString("A01_04_L011"))
                                    .setContentText(mChatMessage.getFromUserName()+
                                            InternationalizationHelper
                                                    .getString("A05_01_L103"))
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setCategory(NotificationCompat.CATEGORY_ALARM);
                            notificationBuilder.setFullScreenIntent(fullScreenPendingIntent, true);
                    NotificationChannel notificationChannel =
                            new NotificationChannel(CALL_NOTIFICATION_CHANNEL_ID_2,
                                    "Default_Channel_call1",
                                    NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED);
                    notificationChannel.enableVibration(true);
                    // Vibration patterns alternate wait and vibrate durations in milliseconds,
                    // starting with a wait.
                    notificationChannel.setVibrationPattern(new long[] {100, 200, 300, 400, 500, 400, 300, 200,
                            400,100, 200, 300, 400, 500, 400, 300, 200, 400});
                    // USAGE_ALARM makes the channel's ringtone play as an alarm sound.
                    android.media.AudioAttributes audioAttributes = new android.media.AudioAttributes.Builder()
                            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(android.media.AudioAttributes.USAGE_ALARM)
                            .build();
                    notificationChannel.setSound(ringtoneUri, audioAttributes);

                    mNotificationManager.createNotificationChannel(notificationChannel);
                    notificationBuilder.setChannelId(CALL_NOTIFICATION_CHANNEL_ID_2);
                    PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);

                    // With the screen off, wakeUpAndUnlock runs before the notification and the
                    // activity start; otherwise both happen right away.
                    boolean isScreenOn = powerManager.isScreenOn();
                    if (isScreenOn){
                        mNotificationManager.notify(CALL_NOTIFICATION_ID, notificationBuilder.build());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else{
                        wakeUpAndUnlock();
                        mNotificationManager.notify(CALL_NOTIFICATION_ID, notificationBuilder.build());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }else if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O) {
                    NotificationCompat.Builder notificationBuilder =
                            new NotificationCompat.Builder(this, "call_channel")
                                    .setSmallIcon(R.drawable.launcher)
                                    .setContentTitle(InternationalizationHelper
                                            .getString(""))
                                    .setAutoCancel(true)
                                    .setVibrate(new long[]{0, 1000, 1000, 1000})
                                    .setSound(ringtoneUri)
                                    .setContentTitle(InternationalizationHelper
                                            .getString("A01_04_L011"))
                                    .setContentText(mChatMessage.getFromUserName()+
                                            InternationalizationHelper
                                                    .getString("A05_01_L103"))
                                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                                    .setCategory(NotificationCompat.CATEGORY_ALARM);

                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    // 构建NotificationChannel实例
                    NotificationChannel notificationChannel =
                            new NotificationChannel(CALL_NOTIFICATION_CHANNEL_ID_2,
                                    "Default_Channel_call1",
                                    importance);
                    // 配置NotificationChannel的其他属性
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.RED); // 设置提示灯颜色
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[] {100, 200, 300, 400, 500, 400, 300, 200,
                            400,100, 200, 300, 400, 500, 400, 300, 200, 400});
                    //设置震动频率
                    android.media.AudioAttributes audioAttributes = new android.media.AudioAttributes.Builder()
                            .setContentType(android.media.AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(android.media.AudioAttributes.USAGE_ALARM)
                            .build();

                    notificationChannel.setSound(ringtoneUri, audioAttributes);
                    // 向系统注册通知渠道，注册后不能改变重要性以及其他通知行为
                    mNotificationManager.createNotificationChannel(notificationChannel);
                    notificationBuilder.setChannelId(CALL_NOTIFICATION_CHANNEL_ID_2);

                    PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);

                    boolean isScreenOn = powerManager.isScreenOn();
                    if (isScreenOn){
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }else{
                        wakeUpAndUnlock();
                        mNotificationManager.notify(CALL_NOTIFICATION_ID, notificationBuilder.build());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }else{

                 PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);

                boolean isScreenOn = powerManager.isScreenOn();
                 if (isScreenOn){
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     startActivity(intent);
                     }else{
                     wakeUpAndUnlock();
                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     startActivity(intent);
                 }

                    }
                return true;
            }

        /**
         * Disables the keyguard through the deprecated KeyguardLock and turns the screen on:
         * ACQUIRE_CAUSES_WAKEUP wakes the screen when the lock is acquired. The timeout is 3 * 60
         * * 1000 = 180000 ms, and the lock is released right after acquiring.
         */
        public void wakeUpAndUnlock(){
            KeyguardManager km= (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            //解锁
            @SuppressWarnings("deprecation")
            KeyguardManager.KeyguardLock kl = km .newKeyguardLock("unLock");
            kl.disableKeyguard();
            //获取电源管理器对象
            PowerManager pm=(PowerManager) getSystemService(Context.POWER_SERVICE);
            @SuppressWarnings("deprecation")
            PowerManager.WakeLock wl=pm.newWakeLock( PowerManager.ACQUIRE_CAUSES_WAKEUP|PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
            //点亮屏幕
            wl.acquire(3*60*1000L /*3 minutes*/);
            //释放
            wl.release();

        }

        /**
         * Cancels every notification this app has posted, call notifications included;
         * mNotificationManager must already be set, which happens only after a background chat
         * notification was built.
         */
        public void removeNotification() {
            mNotificationManager.cancelAll();
        }
        
        /**
         * Does nothing until a notification manager exists or when the last background-notified
         * message came from someone else; when the sender matches, it still cancels every
         * notification, not only that sender's.
         */
        public void removeNotification(String userId) {
            if (mNotificationManager == null) {
                return;
            }
            if (!TextUtils.equals(mChatMessage.getFromUserId(), userId)) {
                return;
            }
            removeNotification();
        }

        public PendingIntent pendingIntentForAudioTranslate(ChatMessage chatMessage){
           return null;
        }

        /**
         * Opens GarlaFenMainActivity with key_home_action 12 and the sender in friend_user_id. The
         * request code is the sender id's hash, so each sender keeps its own PendingIntent, and
         * FLAG_UPDATE_CURRENT refreshes that sender's extras.
         */
        public PendingIntent pendingIntentForSingle(ChatMessage chatMessage) {
            Bundle b = new Bundle();
            b.putString("friend_user_id", chatMessage.getFromUserId());
            Intent intent =
                    new Intent(getApplicationContext(), GarlaFenMainActivity.class);
            intent.putExtra("key_home_action", 12);
            intent.putExtras(b);
            return PendingIntent.getActivity(getApplicationContext(), chatMessage.getFromUserId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        /**
         * Same as pendingIntentForSingle but with key_home_action 13. PendingIntents are matched
         * by component and request code, not by extras, so a single and a room intent for the same
         * id share one PendingIntent, and the one built last sets the extras.
         */
        public PendingIntent pendingIntentForMuc(ChatMessage chatMessage) {
            Bundle b = new Bundle();
            b.putString("friend_user_id", chatMessage.getFromUserId());
            Intent intent =
                    new Intent(getApplicationContext(), GarlaFenMainActivity.class);
             intent.putExtra("key_home_action", 13);
            intent.putExtras(b);
            return PendingIntent.getActivity(getApplicationContext(), chatMessage.getFromUserId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        /**
         * Posts a MessageEventSipEVent carrying the message on the default EventBus as a side
         * effect, then returns an intent that opens GarlaFenMainActivity with no extras.
         */
        public PendingIntent pendingIntentForSIP(ChatMessage chatMessage) {
            Intent intent = new Intent(getApplicationContext(), GarlaFenMainActivity.class);
            EventBus.getDefault().post(new MessageEventSipEVent(8989
                    ,null,chatMessage));
            return PendingIntent.getActivity(getApplicationContext(), chatMessage.getFromUserId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        public void joinMucChat(String thread, String resource, long historyDays) {
            // need implement
        }
        
        public void exitMucChat(String thread) {
            // need implement
        }
        
        /**
         * Returns the new room id from the room chat manager, or null when isMucEnable is false
         * (no manager since login or after logout).
         */
        public String createMucRoom() {
            if(isMucEnable()) {
                return  mXMucChatManager.createMucRoom();
            }
            return null;
        }

        /** The room name and the creator's nickname are kept by the server; the room id is made as above. */
        public String createMucRoom(String nickName, String roomName) {
            return createMucRoom();
        }

        /**
         * Invitation of a user into a room. Members are added to rooms by the server (the room
         * member update call that precedes this); the IM connection has no invitation packet, so
         * there is nothing to send, and only the invitation is logged.
         */
        public void invite(String roomJid, String userId, String reason) {
            Log.d(TAG, "invite " + userId + " to room " + roomJid);
        }
        
        /**
         * With no room manager the message is not sent; listeners are instead told of send state 2
         * for this message under the login user and thread.
         */
        public void sendMucChatMessage(String thread, ChatMessage chatMessage) {
            isAuthenticated();
            if (null != mXMucChatManager && isAuthenticated()) {
                    mXMucChatManager.sendMessage(thread, chatMessage);
            } else {
                        String userId = MyApplication.getInstance()
                                .getLoginUserId();
                        // gloox manager not ready
                        ListenerManager.getInstance()
                                .notifyMessageSendStateChange(
                                        userId,
                                        thread,
                                        chatMessage,
                                        2);
            }
        }

        /**
         * Drops the message with no state notification when there is no room manager, unlike
         * sendMucChatMessage.
         */
        public void sendMucMeetingMessage(String thread, ChatMessage chatMessage) {
            if (null == mXMucChatManager) return;

            mXMucChatManager.sendSpecialMessage(thread, chatMessage);
        }

        /**
         * Returns the service object itself, so bound clients in this process call its methods
         * directly.
         */
        public class CoreServiceBinder extends Binder {
            public CoreService getService() {
                return CoreService.this;
            }
        }

        /**
         * Only this app's broadcasts of "Read" and "is_comment" are delivered.
         */
        public void registerRead()
        {
            IntentFilter intentFilter=new IntentFilter();
            intentFilter.addAction("Read");
            intentFilter.addAction("is_comment");
            SystemUtil.registerNotExported(this, readBroadcastReceiver, intentFilter);
            // Read by onDestroy to decide whether to unregister readBroadcastReceiver.
            isReadRegister = true;
        }

    /**
     * True only when a running process named as this package has IMPORTANCE_FOREGROUND; a null
     * process list or no such process gives false. notificationMessage uses
     * MyApplication.isAppInBackground for this decision.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> applicationProcesses = am.getRunningAppProcesses();
        if (applicationProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : applicationProcesses) {
            if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
                if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // app is foreground
                    return true;
                }
            }
        }

        // app is background
        return false;
    }
    
   
        
        private List<Integer> mapList = new ArrayList<Integer>();
        
       /**
        * On each connectivity change it recomputes whether mobile or Wi-Fi is connected, stores
        * the result in MyApplication and posts a "net_change" CommonEvent with the value read back
        * from there.
        */
       private BroadcastReceiver mNetWorkChangeReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    return;
                }
                boolean isNetActive = isGprsOrWifiConnected();
                LogUtils.log()
                        .e("网络监听器收到广播，网络是否连接成功："
                                + isNetActive);
                MyApplication.getInstance().setNetworkActive(isNetActive);
                boolean networkActive = MyApplication.getInstance().isNetworkActive();
                EventBus.getDefault().post(new CommonEvent("net_change",networkActive));
            }
        };

        /**
         * 注册监听网络
         * */
        private void initNetWorkStatusReceiver() {
            // Must be assigned before isGprsOrWifiConnected runs below and before the receiver can
            // fire.
            mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

            boolean isNetActive = isGprsOrWifiConnected();
            MyApplication.getInstance().setNetworkActive(isNetActive);

            IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current
            // sticky intent to the receiver straight away and the stored network state is
            // refreshed once more.
            registerReceiver(mNetWorkChangeReceiver, mFilter);
            isNetRegister = true;
        }

    /**
     * 鉴别网络状态
     */
    private boolean isGprsOrWifiConnected() {
        // Only logs the active network's type and state; it does not affect the result.
        netWorkCheck(mConnectivityManager);
        NetworkInfo mobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        boolean isMobileConnected= mobileNetworkInfo != null && mobileNetworkInfo.isConnected();
        boolean isWifiConnected = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();

        return isMobileConnected || isWifiConnected;
    }

    /**
     * @param mConnectivityManager 网络状态检测类
     */
    private void netWorkCheck(ConnectivityManager mConnectivityManager) {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                Log.e("noel", " 当前网络：" + info.getTypeName());
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                Log.e("noel", " 当前网络：" + info.getTypeName());
            }
            // Comparing ordinals gives the same result as comparing the state with CONNECTED
            // directly.
            if (info.getState().ordinal() == NetworkInfo.State.CONNECTED.ordinal()) {
                Log.e("noel", info.getTypeName() + "网络可用");
            }
        } else {
            Log.e("noel", "网络不可用");
        }
    }

    }
