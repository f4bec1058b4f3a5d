package com.zenbevel.ichat.call;

import static com.zenbevel.ichat.ui.account.AccountJobs.startedByTheApp;
import static com.zenbevel.ichat.ui.account.AccountJobs.server;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.fragments.TManageRoomMemberFragment;
import com.garlafen.fragments.TMucChatFragment;
import com.garlafen.fragments.TMyGroupFragment;
import com.garlafen.fragments.chat.TPersonInfoFragment;
import com.garlafen.fragments.dial.TDialDetailFragment;
import com.garlafen.fragments.dial.TDialFragment;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.media.ui.MediaOption;
import com.media.ui.room.RoomActivity;
import com.media.ui.service.FloatingViewService;
import com.garlafen.ui.widget.TInputTipView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.JitsiAudioVideoReceiveActivity;
import com.zenbevel.ichat.ui.JitsiAudioVideoSendActivity;
import com.zenbevel.ichat.ui.JitsiPreDialActivity;
import com.zenbevel.ichat.ui.JitsiPreReceiveActivity;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.account.LoginPasswordActivity;
import com.zenbevel.ichat.ui.account.LoginUseEmailActivity;
import com.zenbevel.ichat.ui.message.ChatActivity;
import com.zenbevel.ichat.view.ChatBottomView;
import com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService;
import com.zenbevel.im.moss.common.command.Command;

import org.doubango.ngn.NgnEngine;
import org.doubango.ngn.utils.NgnConfigurationEntry;
import org.doubango.tinyWRAP.tmedia_pref_video_size_t;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import standin.server.store.Account;
import standin.server.store.Rooms;

/**
 * Calls between the app's user and a second user of the stand-in, whose phone is a CallPeer: the
 * app starts from its launcher and logs in; the call is placed from the screens the app routes to;
 * the signalling travels through the stand-in's IM relay, the media engines are stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    private Account me;
    private Account bob;
    private GarlaFenMainActivity main;
    private CallPeer bobPhone;
    private CallPeer carolPhone;
    private static int users;

    @After
    public void closeAll() {
        if (bobPhone != null) {
            bobPhone.close();
        }
        if (carolPhone != null) {
            carolPhone.close();
        }
        AccountJobs.closeAll();
    }

    private static Account user(String name) {
        users++;
        return AccountJobs.user("4123458" + (10 + users), name + users + "@calls.example", "secret9");
    }

    /** Me and Bob at the stand-in, Bob my friend in the app (as the friend sync stores him); logged in, Bob's phone online. */
    private void loggedInWithFriendBob(boolean bobOnline) throws InterruptedException {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        AccountJobs.launch();
        me = user("me");
        bob = user("bob");
        server().store().friends.befriend(me.userId, bob.userId);
        Friend friend = new Friend();
        friend.setOwnerId(me.userId);
        friend.setUserId(bob.userId);
        friend.setNickName(bob.nickName);
        friend.setAccid(bob.accid);
        friend.setTelephone(bob.telephone);
        friend.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(friend);
        main = AccountJobs.openMain(logIn(me.email));
        waitUntil("the IM login", () -> server().imSessions().isOnline(me.userId));
        if (bobOnline) {
            bobPhone = CallPeer.logIn(server(), bob);
        }
    }

    /**
     * Logs in by email as AccountJobs does, with "remember password" ticked: only such a login
     * (LoginHelper.STATUS_USER_VALIDATION) lets the call signals out (AudioOrVideoRecevier).
     */
    private static Intent logIn(String email) {
        LoginUseEmailActivity emailScreen = AccountJobs.open(LoginUseEmailActivity.class);
        ((TInputTipView) emailScreen.findViewById(R.id.inputEmail)).setText(email);
        tap(emailScreen.findViewById(R.id.tvNext));
        LoginPasswordActivity pwd = AccountJobs.open(LoginPasswordActivity.class, AccountJobs.nextStarted(emailScreen, LoginPasswordActivity.class));
        ((TInputTipView) pwd.findViewById(R.id.inputView)).setText("secret9");
        ((CheckBox) pwd.findViewById(R.id.cb_pwd)).setChecked(true);
        tap(pwd.findViewById(R.id.bt_login));
        return AccountJobs.nextStarted(pwd, GarlaFenMainActivity.class);
    }

    /** Contacts tab, the friend's row, "send message" on the person's screen: the chat. */
    private ChatActivity openChat(Account friend) {
        openPersonInfo(friend);
        tap(onTop(R.id.ll_send_message));
        return AccountJobs.open(ChatActivity.class, AccountJobs.nextStarted(main, ChatActivity.class));
    }

    /** The main screen's contacts tab, tapped. */
    private View contactsTab() {
        String tab = com.garlafen.common.db.InternationalizationHelper.getString("PSMyViewController_MyFirend");
        tap(AccountJobs.findText(main.getWindow().getDecorView(), tab.isEmpty() ? "CONTACT" : tab));
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("CONTACT").getView();
    }

    /** Contacts tab, the friend's row: the person's screen (TPersonInfoFragment). */
    private void openPersonInfo(Account friend) {
        ListView list = contactsTab().findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        int[] at = new int[1];
        waitUntil("the friend in the contacts", () -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof Friend && friend.userId.equals(((Friend) item).getUserId())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        list.performItemClick(null, at[0], list.getItemIdAtPosition(at[0]));
        waitUntil("the person's profile loaded", () -> main.getCurrentFragment() instanceof TPersonInfoFragment
                && ((TextView) onTop(R.id.tv_local_position)).length() > 0);
    }

    /** A view of the screen on top of the main screen. */
    private View onTop(int id) {
        return main.getCurrentFragment().getView().findViewById(id);
    }

    /** Taps the main screen's floating dial ball (TDialCallFloatDialog, in the screen's window manager). */
    private void tapDialBall() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews()) {
            if (v.findViewById(R.id.iv_logo) != null) {
                long t = SystemClock.uptimeMillis();
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dial ball on the main screen");
    }

    @Test
    public void voiceCallFromTheChatAnsweredAndHungUp() throws Exception {
        loggedInWithFriendBob(true);
        ChatActivity chat = openChat(bob);
        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);
        bottom.findViewById(R.id.im_audio_layout).performClick();
        JitsiPreDialActivity ringing = AccountJobs.open(JitsiPreDialActivity.class, AccountJobs.nextStarted(chat, JitsiPreDialActivity.class));
        ChatMessage invite = bobPhone.next(100);
        assertEquals(me.userId, invite.getFromUserId());

        ChatMessage answer = bobPhone.send(Command.CHAT_MESSAGE, me.userId, 102, "");
        JitsiAudioVideoSendActivity call = AccountJobs.open(JitsiAudioVideoSendActivity.class, AccountJobs.nextStarted(ringing, JitsiAudioVideoSendActivity.class));
        assertTrue(ringing.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        tap(AccountJobs.findText(call.getWindow().getDecorView(), "Hang up"));
        ChatMessage end = bobPhone.next(104);
        assertTrue(call.isFinishing());
        waitUntil("the record in the chat", () -> ChatMessageDao.getInstance().getLastChatMessage(me.userId, bob.userId).getType() == 104);
        List<ChatMessage> records = ChatMessageDao.getInstance().getSingleChatMessages(me.userId, "dial_records", Long.MAX_VALUE / 1000, 100);
        assertEquals(1, records.size());
    }

    /** Bob calls from his chat: the app shows the incoming call, the user answers, talks and hangs up. */
    @Test
    public void incomingVideoCallAnsweredAndHungUp() throws Exception {
        loggedInWithFriendBob(true);
        ChatMessage invite = new com.zenbevel.im.moss.packet.ChatMessagePacket();
        invite.setRoomName("b0b5r00m42");
        invite.setPacketId("b0b5invite0000000000000000000001");
        invite.setMessageId(invite.getPacketId());
        invite.setCommand(Command.CHAT_MESSAGE);
        invite.setType(110);
        invite.setContent("invites you to a video call");
        invite.setFromUserId(bob.userId);
        invite.setFromUserName(bob.nickName);
        invite.setTo(me.userId);
        invite.setToUserId(me.userId);
        invite.setTimeSend(System.currentTimeMillis());
        bobPhone.send(invite);

        JitsiPreReceiveActivity incoming = startedByTheApp(JitsiPreReceiveActivity.class);
        assertEquals(bob.nickName, ((TextView) incoming.findViewById(R.id.view_call_trying_textView_remote)).getText().toString());
        tap(incoming.findViewById(R.id.view_call_trying_imageButton_pick));
        assertEquals(112, bobPhone.next(112).getType());
        Intent conference = AccountJobs.nextStarted(incoming, JitsiAudioVideoReceiveActivity.class);
        assertEquals("b0b5r00m42", conference.getStringExtra("roomName"));
        JitsiAudioVideoReceiveActivity call = AccountJobs.open(JitsiAudioVideoReceiveActivity.class, conference);
        shadowOf(Looper.getMainLooper()).idle();
        tap(AccountJobs.findText(call.getWindow().getDecorView(), "Hang up"));
        assertEquals(114, bobPhone.next(114).getType());
        assertEquals(114, ChatMessageDao.getInstance().getLastChatMessage(me.userId, bob.userId).getType());
    }

    /** Bob calls while the phone itself rings: the app's ringing stops (the phone listener started at launch). */
    @Test
    public void incomingCallStopsRingingWhenThePhoneRings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        loggedInWithFriendBob(true);
        bobPhone.send(Command.CHAT_MESSAGE, me.userId, 110, "invites you to a video call");
        startedByTheApp(JitsiPreReceiveActivity.class);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue("the app rings", shadowOf(vibrator).isVibrating());

        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the app's ringing stopped", shadowOf(vibrator).isVibrating());
    }

    @Test
    public void videoCallFromTheFriendsInfoAnsweredAndHungUp() throws Exception {
        loggedInWithFriendBob(true);
        ShadowSettings.setCanDrawOverlays(true);
        openPersonInfo(bob);
        tap(onTop(R.id.ll_video));
        RoomActivity room = startedByTheApp(RoomActivity.class);
        ChatMessage invite = bobPhone.next(110);
        assertEquals(me.userId, invite.getFromUserId());
        String roomName = me.userId + "_" + bob.userId;
        waitUntil("my token of the call's room", () -> server().store().calls.members(roomName).size() == 1);

        bobPhone.send(Command.SIGNAL, me.userId, 112, "");
        waitUntil("the call connected", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return MediaOption.getDefaultOption().isConnect;
        });
        tap(room.findViewById(R.id.hangup_img));
        ChatMessage end = bobPhone.next(114);
        assertTrue(room.isFinishing());
        ChatMessage record = ChatMessageDao.getInstance().getLastChatMessage(me.userId, bob.userId);
        assertEquals(114, record.getType());
        assertEquals(end.getContent(), record.getContent());
    }

    /** The user answers Bob's call, leaves the call screen for its floating window, and comes back to it by a tap. */
    @Test
    public void floatingCallWindowAndBack() throws Exception {
        loggedInWithFriendBob(true);
        ShadowSettings.setCanDrawOverlays(true);
        bobPhone.send(Command.SIGNAL, me.userId, 100, "");
        RoomActivity room = startedByTheApp(RoomActivity.class);
        tap(room.findViewById(R.id.accept_img));
        waitUntil("my token of Bob's room", () -> server().store().calls.members(bob.userId + "_" + me.userId).size() == 1);
        waitUntil("the call connected", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return MediaOption.getDefaultOption().isConnect;
        });

        tap(room.findViewById(R.id.minimize_img));
        assertTrue(room.isFinishing());
        FloatingViewService floating = AccountJobs.runStartedService(FloatingViewService.class);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(floating.getSystemService(WindowManager.class))).getViews();
        View window = windows.get(windows.size() - 1);
        assertTrue(window.findViewById(R.id.duration_tv) != null);
        window.performClick();
        RoomActivity back = startedByTheApp(RoomActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue("the floating window gone", !windows.contains(window) || !window.isAttachedToWindow());
        assertTrue(MediaOption.getDefaultOption().isConnect);
        tap(back.findViewById(R.id.hangup_img));
        assertEquals(104, bobPhone.next(104).getType());
    }

    /**
     * Android starts the SIP call's floating window again without an intent, as it restarts a
     * sticky service whose process it killed: the window stays up.
     */
    @Test
    public void sipCallFloatingWindowRestartedWithoutIntent() {
        ChuangKouService service = Robolectric.buildService(ChuangKouService.class).create().get();
        service.onStartCommand(null, 0, 1);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(WindowManager.class))).getViews();
        assertTrue(windows.get(windows.size() - 1).findViewById(R.id.time_for_me) != null);
        service.onDestroy();
    }

    /**
     * The call settings: the SIP account registered at login shows connected; the video size
     * chosen registers it again with that size, which the engine's configuration and the settings keep.
     * Nothing in the app opens ScreenSettings: it is started as Android starts it.
     */
    @Test
    public void callSettingsChangeTheVideoSize() throws Exception {
        loggedInWithFriendBob(false);
        ScreenSettings settings = AccountJobs.open(ScreenSettings.class);
        TextView state = settings.findViewById(R.id.connect_state_tv);
        waitUntil("the SIP account registered", () -> InternationalizationHelper.getString("CONNECTED").contentEquals(state.getText()));
        assertEquals(InternationalizationHelper.getString("BREAK_OFF"), ((TextView) settings.findViewById(R.id.reregister_btn)).getText().toString());
        ListView rows = settings.findViewById(R.id.screen_settings_listview);
        rows.performItemClick(null, 4, 4);
        SipVideoSizeSettingActivity sizes = AccountJobs.open(SipVideoSizeSettingActivity.class, AccountJobs.nextStarted(settings, SipVideoSizeSettingActivity.class));
        tap(sizes.findViewById(R.id.size1280));
        SharedPreferences kept = sizes.getSharedPreferences("videosizesetting", Context.MODE_PRIVATE);
        waitUntil("the size kept once registered with it", () -> kept.getInt("videosize", -1) == 2);
        assertEquals(tmedia_pref_video_size_t.tmedia_pref_video_size_720p.toString(),
                NgnEngine.getInstance().getConfigurationService().getString(NgnConfigurationEntry.QOS_PREF_VIDEO_SIZE, ""));
        assertEquals(server().host(), NgnEngine.getInstance().getConfigurationService().getString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, ""));
    }

    /** Bob calls and gives up before an answer: the missed call is in the dial list, and its detail lists it. */
    @Test
    public void dialListShowsAMissedCallAndItsDetail() throws Exception {
        RecyclerView list = missedCallDetail().getView().findViewById(R.id.rc_record);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The screen turns while the detail's "add to blacklist" sheet is shown: brought back without Bob, the sheet closes. */
    @Test
    public void theScreenTurnsWhileTheBlacklistSheetIsShown() throws Exception {
        tap(missedCallDetail().getView().findViewById(R.id.tv_add_black));
        String sheet = TDialDetailFragment.class.getSimpleName();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(sheet));
        assertNull(AccountJobs.turned(main).getSupportFragmentManager().findFragmentByTag(sheet));
    }

    /** Bob calls and gives up before an answer; the missed call's row in the dial list, its "more": the call's detail. */
    private TDialDetailFragment missedCallDetail() throws Exception {
        loggedInWithFriendBob(true);
        bobPhone.send(Command.SIGNAL, me.userId, 100, "");
        RoomActivity ringing = startedByTheApp(RoomActivity.class);
        bobPhone.send(Command.SIGNAL, me.userId, 103, "");
        waitUntil("the call over", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ringing.isFinishing();
        });
        String missed = ChatMessageDao.getInstance().getLastChatMessage(me.userId, bob.userId).getContent();
        assertEquals(InternationalizationHelper.getString("A02_04_L252"), missed);

        tapDialBall();
        TDialFragment dial = (TDialFragment) shownScreen();
        ListView records = ((PullToRefreshSlideListView) dial.getView().findViewById(R.id.record_list_view)).getRefreshableView();
        View[] shown = new View[1];
        waitUntil("Bob's call in the list", () -> {
            for (int i = 0; i < records.getChildCount(); i++) {
                TextView name = records.getChildAt(i).findViewById(R.id.user_name_view);
                if (name != null && bob.nickName.contentEquals(name.getText())) {
                    shown[0] = records.getChildAt(i);
                }
            }
            return shown[0] != null;
        });
        View row = shown[0];
        assertEquals(missed, ((TextView) row.findViewById(R.id.time_len)).getText().toString());
        tap(row.findViewById(R.id.img_more));
        return (TDialDetailFragment) shownScreen();
    }

    /** On the dial pad the user types the account number of Carol, who is no friend: the server names her and the app calls her. */
    @Test
    public void dialPadCallsANumber() throws Exception {
        loggedInWithFriendBob(false);
        Account carol = user("carol");
        CallPeer carolPhone = CallPeer.logIn(server(), carol);
        try {
            tapDialBall();
            TDialFragment dial = (TDialFragment) shownScreen();
            int[] keys = {R.id.key_zero_layout, R.id.key_one_layout, R.id.key_two_layout, R.id.key_three_layout, R.id.key_four_layout,
                    R.id.key_five_layout, R.id.key_six_layout, R.id.key_seven_layout, R.id.key_eight_layout, R.id.key_nine_layout};
            for (char digit : carol.accid.toCharArray()) {
                dial.getView().findViewById(keys[digit - '0']).performClick();
            }
            tap(dial.getView().findViewById(R.id.dial_key_call));
            RoomActivity room = startedByTheApp(RoomActivity.class);
            assertEquals(me.userId, carolPhone.next(100).getFromUserId());
            assertEquals("kept as a stranger", 3, FriendDao.getInstance().getFriend(me.userId, carol.userId).getStatus());
            tap(room.findViewById(R.id.hangup_img));
            assertEquals(103, carolPhone.next(103).getType());
        } finally {
            carolPhone.close();
        }
    }

    /**
     * In a group with Bob and Carol, the chat's audio button starts a voice meeting: both are
     * picked on the room's member screen in one pass, both get the meeting's invitation, and I am
     * in the meeting's room (joined with my token). Once I hang up nobody is in the room, and a
     * second meeting starts in the same group.
     */
    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void voiceMeetingInAGroup() throws Exception {
        loggedInWithFriendBob(true);
        ShadowSettings.setCanDrawOverlays(true);
        Account carol = user("carol");
        carolPhone = CallPeer.logIn(server(), carol);
        Rooms.Room room = server().store().rooms.create(me.userId, "Hikers", java.util.Arrays.asList(bob.userId, carol.userId));
        contactsTab();
        tap(clickable(AccountJobs.findText(main.getWindow().getDecorView(), InternationalizationHelper.getString("A02_02_L053"))));
        TMyGroupFragment groups = (TMyGroupFragment) shownScreen();
        View pull = groups.getView().findViewById(R.id.pull_refresh_list);
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, pull.getHeight() / 4f, pull.getHeight() / 2f, pull.getHeight() / 2f};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, action, pull.getWidth() / 2f, ys[i], 0));
        }
        AccountJobs.runStartedService(SyncGroupAndFriendIntentService.class);
        waitUntil("the group synced and listed", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return AccountJobs.findText(groups.getView(), "Hikers") != null;
        });
        View row = AccountJobs.findText(groups.getView(), "Hikers");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        waitUntil("the group chat", () -> main.getCurrentFragment() instanceof TMucChatFragment);
        TMucChatFragment chat = (TMucChatFragment) main.getCurrentFragment();

        RoomActivity meeting = startMeeting(chat, bob, carol);
        ChatMessage invite = bobPhone.next(120);
        assertEquals(room.id, invite.getRoomId());
        assertEquals(room.id, carolPhone.next(120).getRoomId());
        waitUntil("me in the meeting's room, with my token", () -> server().store().calls.present(room.id).size() == 1
                && me.userId.equals(server().store().calls.present(room.id).get(0).userId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tap(meeting.findViewById(R.id.hangup_img));
        assertTrue(meeting.isFinishing());
        waitUntil("nobody in the meeting's room", () -> server().store().calls.present(room.id).isEmpty());

        RoomActivity second = startMeeting(chat, bob);
        ChatMessage again = bobPhone.next(120);
        assertEquals(room.id, again.getRoomId());
        assertTrue("a new invitation", !again.getMessageId().equals(invite.getMessageId()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tap(second.findViewById(R.id.hangup_img));
    }

    /** The chat's audio button, the room's member screen: these members ticked, done; the meeting's screen. */
    private RoomActivity startMeeting(TMucChatFragment chat, Account... members) {
        chat.getView().findViewById(R.id.im_audio_layout).performClick();
        waitUntil("the member screen", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return main.getCurrentFragment() instanceof TManageRoomMemberFragment && main.getCurrentFragment().getView() != null;
        });
        TManageRoomMemberFragment pick = (TManageRoomMemberFragment) main.getCurrentFragment();
        RecyclerView offered = pick.getView().findViewById(R.id.list_view);
        for (Account member : members) {
            waitUntil(member.nickName + " offered", () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return AccountJobs.findText(offered, member.nickName) != null;
            });
            tap(clickable(AccountJobs.findText(offered, member.nickName)));
        }
        tap(pick.getTitleContentView().findViewById(R.id.t_title_right_text_view));
        return startedByTheApp(RoomActivity.class);
    }

    /** The view, or its parent that takes taps. */
    private static View clickable(View v) {
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The screen on top of the main screen's stack. */
    private Fragment shownScreen() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> shown = new java.util.ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f);
            }
        }
        return shown.get(shown.size() - 1);
    }

    /** Bob's phone is off: no receipt of the invitation comes back, and after ten seconds the call gives up by itself. */
    @Test
    public void callToAFriendWhosePhoneIsOffGivesUp() throws Exception {
        loggedInWithFriendBob(false);
        ShadowSettings.setCanDrawOverlays(true);
        openPersonInfo(bob);
        tap(onTop(R.id.ll_video));
        RoomActivity room = startedByTheApp(RoomActivity.class);
        waitUntil("the call given up", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return room.isFinishing();
        });
        ChatMessage record = ChatMessageDao.getInstance().getLastChatMessage(me.userId, bob.userId);
        assertEquals("an unanswered video call", 113, record.getType());
        assertEquals(InternationalizationHelper.getString("A02_04_L251"), record.getContent());
        assertEquals(record.getContent(), AccountJobs.latestToast());
    }
}
