package com.zenbevel.ichat.push;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.server;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.common.websocket.IMService;
import com.garlafen.common.websocket.JWebSocketClient;
import com.garlafen.common.websocket.MessageListener;
import com.google.firebase.messaging.RemoteMessage;
import com.huawei.hms.aaid.HmsInstanceId;
import com.zenbevel.gcm.MyFirebaseMessagingService;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.push.hms.HWPushService;
import com.zenbevel.ichat.service.BackgroundService;
import com.zenbevel.ichat.ui.MainActivity;
import com.zenbevel.ichat.ui.ReceiveUMPushActivity;
import com.zenbevel.ichat.ui.WelcomeActivity;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.message.ChatActivity;
import com.zenbevel.im.moss.common.command.Command;
import com.zenbevel.im.moss.handler.MagicNumValidator;
import com.zenbevel.im.moss.handler.PacketCodecHandler;
import com.zenbevel.im.moss.packet.ChatMessagePacket;
import com.zenbevel.im.moss.packet.LoginRequestPacket;
import com.zenbevel.media.ForegroundCallbacks;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import standin.server.store.Account;
import standin.server.store.PushTokens;
import standin.server.ws.WsServer;

/**
 * Push: the token of the device's push channel registered at login, pushed messages delivered to
 * the app's services and screens as each vendor delivers them, the notification of a message that
 * arrives in the background, the background services and the web socket IM. Each starts at the
 * launcher and a login at the stand-in (AccountJobs); the second user (Bob) is a friend as the
 * friend sync stores him and sends through the stand-in's IM servers.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @After
    public void closeAll() {
        AccountJobs.closeAll();
    }

    /** Lets the device's clock go on a tenth of a second (the app posts delayed work); true, for a wait's condition. */
    static boolean later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    private static int users;

    private static Account user(String name) {
        users++;
        Account a = AccountJobs.user("4123459" + (10 + users), name.toLowerCase() + users + "@example.com", "secret9");
        a.nickName = name;
        return a;
    }

    /** other is a friend of me in the app, as the friend sync stores him; muted: no offline pushes (his chat's mute switch). */
    private static void befriend(Account me, Account other, boolean muted) {
        Friend friend = new Friend();
        friend.setOwnerId(me.userId);
        friend.setUserId(other.userId);
        friend.setNickName(other.nickName);
        friend.setStatus(2);
        friend.setOfflineNoPushMsg(muted ? 1 : 0);
        FriendDao.getInstance().createOrUpdateFriend(friend);
    }

    private static GarlaFenMainActivity logIn(Account me) {
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail(me.email, "secret9"));
        waitUntil("the IM login", () -> server().imSessions().isOnline(me.userId));
        return main;
    }

    /** The main screen the app started (from) to open a single chat (key_home_action 12). */
    private static Intent chatStarted(android.app.Activity from) {
        Intent[] home = new Intent[1];
        waitUntil("the main screen with a chat", () -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getIntExtra(GarlaFenMainActivity.KEY_HOME_ACTION, 0) == 12) {
                    home[0] = i;
                    return true;
                }
            }
            return false;
        });
        return home[0];
    }

    /** The app starts the main screen with the chat of friend: it opens his ChatActivity. */
    private static void chatOpens(android.app.Activity from, Account friend) {
        Intent chat = nextStarted(open(GarlaFenMainActivity.class, chatStarted(from)), ChatActivity.class);
        assertEquals(friend.userId, ((Friend) chat.getSerializableExtra("friend")).getUserId());
    }

    /** On a Huawei phone the app takes its token from HMS at start and registers it at login. */
    @Test
    public void pushTokenOfTheDevicesChannelIsRegisteredAtLogin() {
        ShadowBuild.setBrand("HUAWEI");
        AccountJobs.launch();
        Account me = user("Mia");
        AccountJobs.openMain(AccountJobs.logInByEmail(me.email, "secret9"));

        // the upload waits a second after the login (the device's clock goes on while the test waits)
        waitUntil("the push token at the stand-in", () -> later() && server().store().pushTokens.of(me.userId) != null);
        PushTokens.Registration kept = server().store().pushTokens.of(me.userId);
        assertEquals(Channel.HW.getValue(), kept.channel);
        assertEquals(HmsInstanceId.getInstance(RuntimeEnvironment.getApplication()).getToken("", "HCM"), kept.token);
    }

    /**
     * FCM's data message shows the app's notification, whose tap opens the chat with its sender; HMS's
     * data message and a tapped vendor notification (its click intent opens PushActivity) open the
     * chat the body names; Umeng's click opens the main screen; a body that names no chat opens none.
     */
    @Test
    public void pushedMessagesShowTheNotificationAndOpenTheChatTheyName() throws Exception {
        AccountJobs.launch();
        Account me = user("Mia");
        Account bob = user("Bob");
        GarlaFenMainActivity main = logIn(me);
        befriend(me, bob, false);
        Application app = RuntimeEnvironment.getApplication();

        Map<String, String> data = new HashMap<>();
        data.put("message", "Are you there?");
        data.put("fromUserId", bob.userId);
        data.put("fromUserName", "Bob");
        data.put("timeSend", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("type", "1");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage("fcm", data, null));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(bob.userId, 1003020303);
        assertEquals("Bob", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Are you there?", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Dee's message after Bob's: Bob's notification still opens Bob's chat
        Account dee = user("Dee");
        befriend(me, dee, false);
        data.put("fromUserId", dee.userId);
        data.put("fromUserName", "Dee");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage("fcm", data, null));
        ChatActivity chat = open(ChatActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.tv_title_center)).getText().toString());

        String body = new JSONObject().put("type", "1").put("messageId", "m1").put("fromUserId", bob.userId).put("fromUserName", "Bob").toString();
        HWPushService hms = Robolectric.buildService(HWPushService.class).create().get();
        hms.onMessageReceived(new com.huawei.hms.push.RemoteMessage("hms", body, Map.of("extraMap", body)));
        chatOpens(main, bob);

        Intent click = new Intent(Intent.ACTION_VIEW, Uri.parse("hmspush://com.zenbevel.ichat/push?extraMap=" + Uri.encode(body)));
        PushActivity push = open(PushActivity.class, click.setClass(app, PushActivity.class));
        assertTrue(push.isFinishing());
        chatOpens(main, bob);

        nextStarted(open(ReceiveUMPushActivity.class, new Intent().putExtra("body", body)), MainActivity.class);

        // a notification whose click starts the app at its launcher with the body (Xiaomi's, a "push" link)
        WelcomeActivity launcher = open(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).putExtra(PushConfig.MESSAGE_BODY, body));
        chatOpens(launcher, bob);

        String noChat = new JSONObject().put("type", "1").put("messageId", "m2").toString();
        hms.onMessageReceived(new com.huawei.hms.push.RemoteMessage("hms", noChat, Map.of("extraMap", noChat)));
        Intent noFriend = chatStarted(main);
        assertNull(noFriend.getStringExtra(GarlaFenMainActivity.KEY_FRIEND_USER_ID));
        GarlaFenMainActivity home = open(GarlaFenMainActivity.class, noFriend);
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertTrue("no chat for a push that names none", i.getComponent() == null || !ChatActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    /**
     * The app goes to the background (Home): Bob's message is notified with his name and text, as
     * CoreService builds it; a muted friend's message is not notified; Dee and Eve write next: one
     * notification a message, and each notification's tap (Bob's, the oldest, first) opens its sender's chat.
     */
    @Test
    public void messageInTheBackgroundIsNotifiedUnlessMuted() throws Exception {
        forgetForegroundCallbacks();
        AccountJobs.launch();
        Account me = user("Mia");
        Account bob = user("Bob");
        Account carl = user("Carl");
        Account dee = user("Dee");
        Account eve = user("Eve");
        logIn(me);
        befriend(me, bob, false);
        befriend(me, carl, true);
        befriend(me, dee, false);
        befriend(me, eve, false);
        AccountJobs.pressHome();
        assertTrue("the app is in the background", MyApplication.isAppInBackground());

        NotificationManager notes = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        send(carl, me, "Carl here");
        send(bob, me, "Hello from Bob");
        waitUntil("Bob's message notified", () -> shadowOf(notes).getNotification(bob.userId, 1003020303) != null);
        Notification shown = shadowOf(notes).getNotification(bob.userId, 1003020303);
        assertEquals("Bob", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Bob:Hello from Bob", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertNull("the muted friend is not notified", shadowOf(notes).getNotification(carl.userId, 1003020303));
        send(dee, me, "Dee here");
        waitUntil("Dee's message notified", () -> shadowOf(notes).getNotification(dee.userId, 1003020303) != null);
        send(eve, me, "Eve here");
        waitUntil("Eve's message notified", () -> shadowOf(notes).getNotification(eve.userId, 1003020303) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one notification a message", 3, shadowOf(notes).getAllNotifications().size());

        // each notification opens its own sender's chat
        for (Account friend : new Account[]{bob, dee, eve}) {
            Intent tapped = shadowOf(shadowOf(notes).getNotification(friend.userId, 1003020303).contentIntent).getSavedIntent();
            assertEquals(12, tapped.getIntExtra(GarlaFenMainActivity.KEY_HOME_ACTION, 0));
            Intent chat = nextStarted(open(GarlaFenMainActivity.class, tapped), ChatActivity.class);
            assertEquals(friend.userId, ((Friend) chat.getSerializableExtra("friend")).getUserId());
        }
    }

    /**
     * The background service the app starts schedules its job; the job fetches the config again.
     * After the login the web socket IM connects to the stand-in's address from the base config
     * with the user's token; Bob's message over it reaches the app, which broadcasts it.
     */
    @Test
    public void backgroundServiceAndWebSocketIm() throws Exception {
        AccountJobs.launch();
        BackgroundService background = AccountJobs.runStartedService(BackgroundService.class);
        List<JobInfo> jobs = ((JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(BackgroundService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(90000, jobs.get(0).getMinLatencyMillis());
        background.onStartJob(Shadow.newInstanceOf(JobParameters.class)); // the system runs the job
        waitUntil("the job's config answer", () -> ShadowLog.getLogsForTag("background+++++").stream()
                .anyMatch(l -> l.msg.contains("获取网络配置成功:" + server().baseUrl())));
        assertTrue("the job asks to run again", shadowOf(background).getIsRescheduleNeeded());

        Account me = user("Mia");
        Account bob = user("Bob");
        logIn(me);
        waitUntil("the web socket of the user", () -> server().ws().session(me.userId) != null);
        WsServer.Session mine = server().ws().session(me.userId);
        assertEquals("android", mine.headers.get("platform"));
        assertEquals("1", mine.headers.get("X-SOCKET-TYPE"));

        List<String> bobGot = new CopyOnWriteArrayList<>();
        Map<String, String> header = new HashMap<>();
        header.put("access_token", server().store().tokens.issue(bob.userId, false, "bob-phone").value);
        JWebSocketClient bobSocket = new JWebSocketClient(new URI("ws://" + server().host() + ":" + server().ws().port() + "/websocket"),
                new MessageListener() {
                    public void onSendMessage(String json) {
                    }

                    public void onReceivedMessage(String json) {
                        bobGot.add(json);
                    }
                }, null, header, 5000);
        assertTrue(bobSocket.connectBlocking());
        // a single-chat frame of the web socket IM, as its message builders make one
        String id = UUID.randomUUID().toString().replace("-", "");
        bobSocket.send(new JSONObject().put("command", 3).put("messageId", id).put("type", 1)
                .put("toUserId", me.userId).put("content", "Hello over the web socket").toString());

        waitUntil("the app's broadcast of the message", () -> receivedOverWebSocket() != null);
        Intent broadcast = receivedOverWebSocket();
        JSONObject got = new JSONObject(IMService.getMap().get(broadcast.getStringExtra(LoginHelper.EXTRA_IM_MESSAGE_ID)));
        assertEquals("Hello over the web socket", got.getString("content"));
        assertEquals(bob.userId, got.getString("fromUserId"));
        waitUntil("Bob's receipt", () -> bobGot.stream().anyMatch(j -> j.contains(id)));
        bobSocket.closeBlocking();
    }

    /**
     * ForegroundCallbacks registers with the first application of the process only; each test has
     * an application of its own, which the app's start registers with when it is forgotten.
     */
    private static void forgetForegroundCallbacks() throws ReflectiveOperationException {
        Field f = ForegroundCallbacks.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static Intent receivedOverWebSocket() {
        // a copy: the web socket's thread adds to the list while the test reads it
        for (Intent i : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())) {
            if (LoginHelper.ACTION_IM_MESSAGE.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** from sends text to to over the stand-in's IM server, with the project's IM codec, as his app would. */
    private static void send(Account from, Account to, String text) throws InterruptedException {
        EventLoopGroup group = new NioEventLoopGroup(1);
        try {
            io.netty.channel.Channel channel = new Bootstrap().group(group).channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new MagicNumValidator(), new PacketCodecHandler());
                        }
                    }).connect(server().host(), server().imPort()).sync().channel();
            LoginRequestPacket login = new LoginRequestPacket();
            login.setUserId(from.userId);
            login.setFrom(from.userId);
            login.setSerialNo("phone-" + from.userId);
            login.setAccessToken(server().store().tokens.issue(from.userId, false, "phone-" + from.userId).value);
            channel.writeAndFlush(login);
            ChatMessagePacket m = new ChatMessagePacket();
            String id = UUID.randomUUID().toString().replace("-", "");
            m.setMessageId(id);
            m.setPacketId(id);
            m.setCommand(Command.CHAT_MESSAGE);
            m.setType(1);
            m.setContent(text);
            m.setFromUserId(from.userId);
            m.setFromUserName(from.nickName);
            m.setTo(to.userId);
            m.setToUserId(to.userId);
            m.setTimeSend(System.currentTimeMillis());
            channel.writeAndFlush(m);
            waitUntil("the stand-in's copy of " + text, () -> server().store().messages.byId(id) != null);
            channel.close().sync();
        } finally {
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
        }
    }
}
