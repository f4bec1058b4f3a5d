package com.zenbevel.ichat.ui.groupchat;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService;
import com.zenbevel.im.moss.handler.MagicNumValidator;
import com.zenbevel.im.moss.handler.PacketCodecHandler;
import com.zenbevel.im.moss.packet.LoginRequestPacket;
import com.zenbevel.im.moss.protocol.Packet;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.store.Account;
import standin.server.store.Friends;

/**
 * What the group tests share: the logged-in user reaching the screens through the main screen,
 * and the other members acting on their own side, through the stand-in's endpoints (HTTP, with
 * an access token of theirs) and the IM server (the project's own packets and codec).
 */
public final class GroupJobs {

    /** A tall phone: the screens' title bars and rows stack their views one under another. */
    static final String SCREEN = "w360dp-h1400dp";

    private GroupJobs() {
    }

    /** Starts the app, logs in as me and opens the main screen, the friends and rooms synced. */
    static GarlaFenMainActivity logIn(Account me, String password) {
        // the phone's player knows every sound the app plays (a new message's notice sound)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        AccountJobs.launch();
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail(me.email, password));
        AccountJobs.waitUntil("the IM login", () -> AccountJobs.server().imSessions().isOnline(me.userId));
        // the contacts tab, pulled down: the app syncs friends and rooms
        tapText(main.getWindow().getDecorView(), InternationalizationHelper.getString("PSMyViewController_MyFirend"));
        pullDown(main.getCurrentFragment().getView().findViewById(R.id.pull_refresh_list));
        AccountJobs.runStartedService(SyncGroupAndFriendIntentService.class);
        int rooms = AccountJobs.server().store().rooms.of(me.userId).size();
        int friends = AccountJobs.server().store().friends.of(me.userId, Friends.FRIENDS).size();
        waitFor("friends and groups synced", () -> FriendDao.getInstance().getAllRooms(me.userId).size() == rooms
                && FriendDao.getInstance().getAllFriendsId(me.userId).size() >= friends);
        return main;
    }

    /** Pulls a list down from its top by half its height, as a finger does to refresh it. */
    static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        float end = list.getHeight() / 2f + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, end / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, end, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, end, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The phone is at this place: the app may locate it, and the location service knows the fix.
     * The app's location holder, kept from an earlier test's application, starts anew.
     */
    public static void locatedAt(android.location.Location here) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(here.getProvider(), true);
        shadowOf(lm).simulateLocation(here);
        try {
            java.lang.reflect.Field f = com.garlafen.common.third.location.TLocationProvider.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the shown view with this text (or its clickable parent). */
    static void tapText(View root, String text) {
        View v = AccountJobs.findText(root, text);
        assertNotNull("shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        AccountJobs.tap(v);
    }

    /** Waits for the main screen to show a screen of this class on top and gives it. */
    static <T extends Fragment> T onTop(GarlaFenMainActivity main, Class<T> type) {
        waitFor(type.getSimpleName() + " on top",
                () -> type.isInstance(main.getCurrentFragment()) && main.getCurrentFragment().getView() != null);
        return type.cast(main.getCurrentFragment());
    }

    /**
     * Waits until cond holds, the app's clock going on meanwhile (the screens post their next step
     * a moment later).
     */
    static void waitFor(String what, java.util.function.BooleanSupplier cond) {
        AccountJobs.waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    static View title(EasyFragment screen, int id) {
        return screen.getTitleContentView().findViewById(id);
    }

    /** Taps the item with this text in the pop-up menu shown last. */
    static void tapInPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a pop-up menu", popup);
        TextView item = AccountJobs.findText(popup.getContentView(), text);
        assertNotNull("the menu offers " + text, item);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row with this text in the list of the pop-up window shown last. */
    static void tapInPopupList(String text) {
        AccountJobs.waitUntil("a pop-up list offering " + text, () -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && AccountJobs.findText(popup.getContentView(), text) != null;
        });
        tapRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
    }

    /** Taps the view of this id in the list row that shows text (a row's own button). */
    static void tapInRow(View root, String text, int id) {
        View row = AccountJobs.findText(root, text);
        assertNotNull("a row shows " + text, row);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        View button = row.findViewById(id);
        assertNotNull("the row of " + text + " has its button", button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button with this text in the dialog shown last (a dialog fragment's too). */
    static void tapDialogButton(String text) {
        waitFor("a dialog offering " + text, () -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && AccountJobs.findText(d.getWindow().getDecorView(), text) != null;
        });
        tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Presses long on the view with this text (or its parent that takes long presses). */
    static void longTapRow(View root, String text) {
        View row = AccountJobs.findText(root, text);
        assertNotNull("a row shows " + text, row);
        while (!row.isLongClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of a list (ListView) that shows this text. */
    static void tapRow(View root, String text) {
        View row = AccountJobs.findText(root, text);
        assertNotNull("a row shows " + text, row);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Another user's side: its token, its calls to the stand-in and its IM connection. */
    static final class Member implements AutoCloseable {
        final Account account;
        final String token;
        final List<Packet> received = new CopyOnWriteArrayList<>();
        private EventLoopGroup group;
        private Channel channel;

        Member(Account account) {
            this.account = account;
            this.token = AccountJobs.server().store().tokens.issue(account.userId, false, "device-" + account.userId).value;
        }

        /** An old-API call (form parameters) of this user; the answer's JSON. */
        JSONObject call(String path, Map<String, String> params) {
            StringBuilder form = new StringBuilder("access_token=" + token);
            try {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                HttpURLConnection c = (HttpURLConnection) new URL(AccountJobs.server().baseUrl() + path).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    in.transferTo(body);
                }
                return JSON.parseObject(body.toString("UTF-8"));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }

        /** Connects to the IM server and logs in as this user. */
        Member online() throws InterruptedException {
            group = new NioEventLoopGroup(1);
            channel = new Bootstrap().group(group).channel(NioSocketChannel.class)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ch.pipeline().addLast(new MagicNumValidator());
                            ch.pipeline().addLast(new PacketCodecHandler());
                            ch.pipeline().addLast(new SimpleChannelInboundHandler<Packet>() {
                                @Override
                                protected void channelRead0(ChannelHandlerContext ctx, Packet packet) {
                                    received.add(packet);
                                }
                            });
                        }
                    })
                    .connect(AccountJobs.server().host(), AccountJobs.server().imPort()).sync().channel();
            LoginRequestPacket login = new LoginRequestPacket();
            login.setUserId(account.userId);
            login.setAccessToken(token);
            login.setSerialNo("device-" + account.userId);
            send(login);
            AccountJobs.waitUntil("the IM login of " + account.nickName,
                    () -> AccountJobs.server().imSessions().isOnline(account.userId));
            return this;
        }

        /**
         * Says text in the room (a text message through the IM server); the type of the server's
         * receipt (0: refused).
         */
        int say(standin.server.store.Rooms.Room room, String text) {
            com.zenbevel.im.moss.packet.GroupChatMessagePacket m = new com.zenbevel.im.moss.packet.GroupChatMessagePacket();
            String id = java.util.UUID.randomUUID().toString().replace("-", "");
            m.setMessageId(id);
            m.setPacketId(id);
            m.setType(1);
            m.setContent(text);
            m.setFromUserName(account.nickName);
            m.setRoomId(room.id);
            m.setToUserId(room.id);
            m.setTimeSend(System.currentTimeMillis() / 1000);
            send(m);
            com.zenbevel.im.moss.packet.GroupChatMessageReceiptPacket[] receipt = {null};
            AccountJobs.waitUntil("the server's receipt of " + text, () -> {
                for (Packet p : received) {
                    if (p instanceof com.zenbevel.im.moss.packet.GroupChatMessageReceiptPacket
                            && id.equals(((com.zenbevel.im.moss.packet.GroupChatMessageReceiptPacket) p).getContent())) {
                        receipt[0] = (com.zenbevel.im.moss.packet.GroupChatMessageReceiptPacket) p;
                    }
                }
                return receipt[0] != null;
            });
            return receipt[0].getType();
        }

        void send(Packet packet) {
            channel.writeAndFlush(packet);
        }

        @Override
        public void close() {
            if (channel != null) {
                channel.close().awaitUninterruptibly();
                group.shutdownGracefully().awaitUninterruptibly();
            }
        }
    }
}
