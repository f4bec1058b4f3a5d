/*
 * Robolectric tests that drive a group chat's own screens while logged in as Ann, and check each
 * change both in the server's store and in the app's local DAOs. Each test first calls hikers to
 * create three accounts and a room, logs in with GroupJobs.logIn, and reaches screens through
 * openChat and openInfo. It then waits with waitFor until a condition holds. Other members take
 * part as GroupJobs.Member connections, whose received packets told scans for a given type and
 * content. The static seq counter keeps phone numbers and emails distinct across the tests of one
 * run, and tearDown closes all accounts after each test.
 */
package com.zenbevel.ichat.ui.groupchat;

import static com.zenbevel.ichat.ui.groupchat.GroupJobs.onTop;
import static com.zenbevel.ichat.ui.groupchat.GroupJobs.tapText;
import static com.zenbevel.ichat.ui.groupchat.GroupJobs.title;
import static com.zenbevel.ichat.ui.groupchat.GroupJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.TMucChatFragment;
import com.garlafen.fragments.TMyGroupFragment;
import com.garlafen.fragments.TRoomNotificationFragment;
import com.garlafen.fragments.TGroupNickNameFragment;
import com.garlafen.fragments.TManageRoomMemberFragment;
import com.garlafen.fragments.TSetManagerFragment;
import com.garlafen.fragments.chat.TGroupManageFragment;
import com.garlafen.fragments.chat.TGroupTransferFragment;
import com.garlafen.fragments.chat.TGroupVerifyListFragment;
import com.garlafen.fragments.chat.TRoomInfoMoreMemberFragment;
import com.garlafen.fragments.chat.TSetGroupManageFragment;
import com.garlafen.fragments.chat.TMucFileListFragment;
import com.garlafen.fragments.chat.TMucRoomInfoFragment;
import com.garlafen.fragments.chat.TPersonInfoFragment;
import com.garlafen.utils.FileUtil;
import com.zenbevel.ichat.ui.mucfile.AddMucFileActivity;
import com.zenbevel.ichat.ui.mucfile.MucFileDetails;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.RoomMemberDao;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.view.ChatBottomView;
import com.zenbevel.im.moss.packet.GroupChatMessagePacket;
import com.zenbevel.im.moss.protocol.Packet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import standin.server.store.Account;
import standin.server.store.Rooms;

/**
 * A group's own screens, reached from the group chat's title bar: room info and its settings,
 * members and managers, joining, files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GroupJobs.SCREEN)
public class RoomTest {

    /**
     * Set by hikers at the start of every test and read by the helpers and lambdas; me is the
     * account the app logs in as.
     */
    private Account me;
    private Account bob;
    private Account carol;
    /**
     * The store's own Room object, so reading its fields (name, ownerId, messages, member roles)
     * shows what the server accepted, without a request.
     */
    private Rooms.Room room;

    /**
     * Runs after each test, including a failed one, so accounts opened by one test do not leak
     * into the next.
     */
    @After
    public void tearDown() {
        AccountJobs.closeAll();
    }

    /** Ann, Bob and Carol; the group "Hikers" of owner. */
    private void hikers(boolean annOwns) {
        // Builds the three accounts, each named "<name><seq>@example.com" with the phone number
        // from phone(1..3), then bumps seq. The room is created with either Ann or Bob as owner
        // and the other two as members. Nicknames are set on the Account objects before any login.
        AccountJobs.launch();
        me = AccountJobs.user(phone(1), "ann" + seq + "@example.com", "secret");
        me.nickName = "Ann";
        bob = AccountJobs.user(phone(2), "bob" + seq + "@example.com", "secret");
        bob.nickName = "Bob";
        carol = AccountJobs.user(phone(3), "carol" + seq + "@example.com", "secret");
        carol.nickName = "Carol";
        // seq is bumped after the three users exist, so extra users made later in the same test
        // (Dave, Erin) get numbers from the next seq. For example, with seq 1 the trio gets
        // 412345811 to 412345813, and Dave then gets 412345824.
        seq++;
        room = annOwns
                ? AccountJobs.server().store().rooms.create(me.userId, "Hikers", Arrays.asList(bob.userId, carol.userId))
                : AccountJobs.server().store().rooms.create(bob.userId, "Hikers", Arrays.asList(me.userId, carol.userId));
    }

    /**
     * Static, so it keeps counting across every test in the class within one JVM, and account
     * identities never repeat there.
     */
    private static int seq = 1;

    private static String phone(int n) {
        // Concatenates the fixed prefix, the current seq and n as text: seq 2 with n 3 gives
        // "412345823".
        return "4123458" + seq + n;
    }

    /** Logs in as Ann and opens the group's chat from her groups list. */
    private TMucChatFragment openChat(GarlaFenMainActivity main) {
        // Taps the groups entry by its localized label, waits for the room's name to appear in the
        // list, then opens the row; the fragment returned is the chat that onTop finds on top.
        tapText(main.getWindow().getDecorView(), InternationalizationHelper.getString("A02_02_L053"));
        TMyGroupFragment groups = onTop(main, TMyGroupFragment.class);
        waitFor("the group in the list", () -> AccountJobs.findText(groups.getView(), room.name) != null);
        GroupJobs.tapRow(groups.getView(), room.name);
        return onTop(main, TMucChatFragment.class);
    }

    /** The chat's title bar → room info, loaded. */
    private TMucRoomInfoFragment openInfo(GarlaFenMainActivity main, TMucChatFragment chat) {
        // Opens room info from the chat's title bar. It is not returned until the room name view
        // shows room.name, which marks the room's data as loaded.
        AccountJobs.tap(title(chat, R.id.t_fragment_chat_muc_more));
        TMucRoomInfoFragment info = onTop(main, TMucRoomInfoFragment.class);
        // contentEquals compares the String with the TextView's CharSequence text directly, with
        // no conversion to String first.
        waitFor("the room info", () -> room.name.contentEquals(((android.widget.TextView) info.getView().findViewById(R.id.tv_room_name)).getText()));
        return info;
    }

    /**
     * True when any packet the member has received is a GroupChatMessagePacket of the given type
     * whose content equals the expected text. The comparison calls equals on the expected text, so
     * a packet with null content never matches. An empty received list gives false, which waitFor
     * callers retry until it turns true.
     */
    private static boolean told(GroupJobs.Member m, int type, String content) {
        for (Packet p : m.received) {
            if (p instanceof GroupChatMessagePacket && ((GroupChatMessagePacket) p).getType() == type
                    && content.equals(((GroupChatMessagePacket) p).getContent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Room info of the owner: a new name and a notice (the members are told of both, and see the
     * notice in the room), her nickname in the group, show nicknames, pin to top, clear history.
     */
    @Test
    public void changesRoomInfo() throws Exception {
        // Ann owns the room; only Bob is online, so only his received packets are checked.
        hikers(true);
        // try-with-resources closes Bob's connection when the test ends, even after a failed
        // assertion.
        try (GroupJobs.Member b = new GroupJobs.Member(bob).online()) {
            b.say(room, "hello");
            GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
            TMucChatFragment chat = openChat(main);
            // Waiting for Bob's message to be stored locally matters for the end of the test:
            // without it, the empty-history assertion after clearing would pass with nothing to
            // clear.
            waitFor("Bob's message kept in the chat", () -> !ChatMessageDao.getInstance().getAllChatMessages(me.userId, room.id).isEmpty());
            TMucRoomInfoFragment info = openInfo(main, chat);

            AccountJobs.tap(info.getView().findViewById(R.id.tv_room_name));
            TGroupNickNameFragment name = onTop(main, TGroupNickNameFragment.class);
            ((EditText) name.getView().findViewById(R.id.et_name)).setText("Hill walkers");
            AccountJobs.tap(title(name, R.id.t_title_right_text_view));
            // Checked three ways: the store's room name, a packet of type 902 carrying the new
            // name to Bob, and the room's Friend record in the app.
            waitFor("the new name at the stand-in", () -> "Hill walkers".equals(room.name));
            waitFor("Bob told of the name", () -> told(b, 902, "Hill walkers"));
            waitFor("the new name in the database", () -> "Hill walkers".equals(FriendDao.getInstance().getFriend(me.userId, room.id).getNickName()));

            // Room info is fetched again from the top of the stack after each editor closes,
            // rather than reusing the earlier reference.
            info = onTop(main, TMucRoomInfoFragment.class);
            AccountJobs.tap(info.getView().findViewById(R.id.civ_my_nickname));
            TGroupNickNameFragment nick = onTop(main, TGroupNickNameFragment.class);
            ((EditText) nick.getView().findViewById(R.id.et_name)).setText("Annie");
            AccountJobs.tap(title(nick, R.id.t_title_right_text_view));
            // The group nickname is kept per member: the store's member entry and the local Friend
            // record's roomMyNickName.
            waitFor("my nickname at the stand-in", () -> "Annie".equals(room.member(me.userId).nickName));
            waitFor("my nickname in the database", () -> "Annie".equals(FriendDao.getInstance().getFriend(me.userId, room.id).getRoomMyNickName()));

            info = onTop(main, TMucRoomInfoFragment.class);
            AccountJobs.tap(info.getView().findViewById(R.id.civ_notice));
            TRoomNotificationFragment notice = onTop(main, TRoomNotificationFragment.class);
            ((EditText) notice.getView().findViewById(R.id.et_notice)).setText("Meet at 8");
            AccountJobs.tap(title(notice, R.id.t_title_right_text_view));
            waitFor("the notice at the stand-in", () -> room.lastNotice() != null && "Meet at 8".equals(room.lastNotice().text));
            waitFor("Bob told of the notice", () -> told(b, 905, "Meet at 8"));
            // Reads the notice as Bob sees it through the API. The first entry of data.notices
            // must hold the new text, so with a single notice index 0 is it.
            assertEquals("Meet at 8", b.call("room/get", java.util.Collections.singletonMap("roomId", room.id))
                    .getJSONObject("data").getJSONArray("notices").getJSONObject(0).getString("text"));

            info = onTop(main, TMucRoomInfoFragment.class);
            // A copy of info that is effectively final for the lambda below, since info itself is
            // reassigned throughout the test.
            TMucRoomInfoFragment shown = info;
            waitFor("the notice in room info", () -> "Meet at 8".contentEquals(
                    ((android.widget.TextView) shown.getView().findViewById(R.id.tv_notice)).getText()));
            int showNick = FriendDao.getInstance().getFriend(me.userId, room.id).getIsShowNickName();
            AccountJobs.tap(info.getView().findViewById(R.id.switch_show_nickname));
            // Asserted right after the tap with no wait, so the flag must already be flipped in
            // the database when the tap returns: a stored 0 must read 1 afterwards, and 1 must
            // read 0.
            assertEquals(showNick == 0 ? 1 : 0, FriendDao.getInstance().getFriend(me.userId, room.id).getIsShowNickName());

            AccountJobs.tap(info.getView().findViewById(R.id.switch_top));
            // topTime above zero means pinned, both on the server's member entry and in the app.
            waitFor("pinned at the stand-in", () -> room.member(me.userId).topTime > 0);
            waitFor("pinned in the app", () -> FriendDao.getInstance().getFriend(me.userId, room.id).getTopTime() > 0);

            AccountJobs.tap(info.getView().findViewById(R.id.tv_delete_chat_history));
            // Clearing history is checked synchronously too: no local messages are left for the
            // room, and the Friend record's isClearContent is set to 1.
            assertTrue(ChatMessageDao.getInstance().getAllChatMessages(me.userId, room.id).isEmpty());
            Friend local = FriendDao.getInstance().getFriend(me.userId, room.id);
            assertEquals(1, local.getIsClearContent());
        }
    }

    /**
     * The owner's group management: everyone muted (the members are told; a member's message is
     * not handed on), verification to join and members befriending each other, kept at the stand-in.
     */
    @Test
    public void mutesTheGroupAndKeepsItsSettings() throws Exception {
        hikers(true);
        // Carol is online only to receive the mute notice and to try speaking while muted.
        try (GroupJobs.Member c = new GroupJobs.Member(carol).online()) {
            GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
            TMucRoomInfoFragment info = openInfo(main, openChat(main));
            AccountJobs.tap(info.getView().findViewById(R.id.civ_group_manage));
            TGroupManageFragment manage = onTop(main, TGroupManageFragment.class);
            // The transfer row being shown is the sign that the owner's management settings have
            // loaded; the switches are only tapped after that.
            waitFor("the group's settings", () -> manage.getView().findViewById(R.id.civ_group_transfer).isShown());

            AccountJobs.tap(manage.getView().findViewById(R.id.switch_forbidden_speak));
            // The store field is spelled slientFlag; it turns true once the mute-all switch
            // reaches the server.
            waitFor("the group muted at the stand-in", () -> room.slientFlag);
            waitFor("Carol told", () -> told(c, 921, ""));
            // Carol's say returns 0 here, and nothing containing her text is added to
            // room.messages, so the message went nowhere.
            assertEquals("refused", 0, c.say(room, "may I?"));
            assertTrue(room.messages.stream().noneMatch(m -> m.contains("may I?")));

            AccountJobs.tap(manage.getView().findViewById(R.id.switch_vertify));
            // The two switches are checked only at the store: isNeedVerify becomes 1 and
            // allowAddFriend becomes 0.
            waitFor("joining needs the owner's consent", () -> room.isNeedVerify == 1);
            AccountJobs.tap(manage.getView().findViewById(R.id.switch_allow_add_friend));
            waitFor("members may not befriend each other", () -> room.allowAddFriend == 0);
        }
    }

    /**
     * Bob's group, where Bob has muted Ann: her message is refused in the chat and reaches nobody;
     * as a plain member she gets no manager's actions (room name, management, notice editing),
     * and the stand-in refuses a member's change of the group.
     */
    @Test
    public void memberIsMutedAndMayNotManage() {
        // Bob owns the room here; Ann and Carol are plain members.
        hikers(false);
        Map<String, String> mute = new HashMap<>();
        mute.put("roomId", room.id);
        mute.put("userId", me.userId);
        // talkTime is in seconds since the epoch, one hour ahead. If the clock reads T ms, the
        // value is T/1000 + 3600, so the mute is still in force during the test.
        mute.put("talkTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        // Bob mutes Ann through the API without going online; a resultCode of 1 is required before
        // the app is involved.
        assertEquals(1, new GroupJobs.Member(bob).call("room/member/update", mute).getIntValue("resultCode"));

        GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
        TMucChatFragment chat = openChat(main);
        ChatBottomView bottom = chat.getView().findViewById(R.id.chat_bottom_view);
        bottom.getmChatEdit().setText("let me speak");
        tapText(bottom, InternationalizationHelper.getString("JX_Send"));
        // Sending while muted must show this toast; the room's stored messages are then checked
        // for the text.
        assertEquals("You are muted in this group", AccountJobs.latestToast());
        GroupJobs.waitFor("a moment", () -> true);
        assertTrue(room.messages.stream().noneMatch(m -> m.contains("let me speak")));

        TMucRoomInfoFragment info = openInfo(main, chat);
        // A room name view that cannot be clicked marks the member's version of room info as
        // loaded; the management entry must then be hidden.
        waitFor("a member's room info", () -> !info.getView().findViewById(R.id.tv_room_name).isClickable());
        assertFalse(info.getView().findViewById(R.id.civ_group_manage).isShown());
        AccountJobs.tap(info.getView().findViewById(R.id.civ_notice));
        TRoomNotificationFragment notice = onTop(main, TRoomNotificationFragment.class);
        // The notice screen is read-only for a member: the save button in the title bar is hidden
        // and the text field cannot take focus.
        assertFalse(title(notice, R.id.t_title_right_text_view).isShown());
        assertFalse(notice.getView().findViewById(R.id.et_notice).isFocusable());

        Map<String, String> rename = new HashMap<>();
        rename.put("roomId", room.id);
        rename.put("roomName", "Carol's group");
        // Carol, a plain member, asks to rename the room directly. The API answers 0 and the store
        // keeps the name "Hikers".
        assertEquals(0, new GroupJobs.Member(carol).call("room/update", rename).getIntValue("resultCode"));
        assertEquals("Hikers", room.name);
    }

    /**
     * A friend's person info opened from the group's member list: muting him mutes his messages at
     * the stand-in and in the app, and leaves the group's own no-push setting alone.
     */
    @Test
    public void mutesAFriendFromTheMemberList() {
        hikers(true);
        // The friendship is made in the store before login, so the app has it when Bob's person
        // info opens.
        AccountJobs.server().store().friends.befriend(me.userId, bob.userId);
        GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
        TMucRoomInfoFragment info = openInfo(main, openChat(main));
        AccountJobs.tap(info.getView().findViewById(R.id.civ_member));
        TRoomInfoMoreMemberFragment more = onTop(main, TRoomInfoMoreMemberFragment.class);
        waitFor("the members listed", () -> AccountJobs.findText(more.getView(), "Bob") != null);
        View bobRow = AccountJobs.findText(more.getView(), "Bob");
        // Climbs from Bob's name text up through its parents until it reaches the view that has a
        // click listener, which is the row to tap.
        while (!bobRow.hasOnClickListeners()) {
            bobRow = (View) bobRow.getParent();
        }
        AccountJobs.tap(bobRow);
        TPersonInfoFragment person = onTop(main, TPersonInfoFragment.class);
        // The no-push switch being shown marks Bob's details as loaded.
        waitFor("Bob's details", () -> person.getView().findViewById(R.id.switch_no_push).isShown());

        AccountJobs.tap(person.getView().findViewById(R.id.switch_no_push));
        // The change must land on the friend record Ann holds for Bob, both in the store and in
        // the local FriendDao.
        waitFor("Bob muted at the stand-in", () -> AccountJobs.server().store().friends.get(me.userId, bob.userId).offlineNoPushMsg == 1);
        waitFor("and in the app", () -> FriendDao.getInstance().getFriend(me.userId, bob.userId).getOfflineNoPushMsg() == 1);
        // Every local room record and Ann's entry in the store's room must keep offlineNoPushMsg
        // at 0, so muting a friend touches only that friend.
        for (Friend group : FriendDao.getInstance().getAllRooms(me.userId)) {
            assertEquals("the group's no-push", 0, group.getOfflineNoPushMsg());
        }
        assertEquals(0, room.member(me.userId).offlineNoPushMsg);
    }

    /**
     * The owner's members: two friends invited in one pass from room info's member grid, the
     * member list (more members) where a member is removed, a manager set and cancelled in the
     * group management, and the group handed on to another member; each kept at the stand-in.
     */
    @Test
    public void managesMembers() {
        hikers(true);
        // Dave and Erin are made after hikers, so their phone numbers and emails use the bumped
        // seq; both are befriended with Ann so the invite screen can offer them.
        Account dave = AccountJobs.user(phone(4), "dave" + seq + "@example.com", "secret");
        dave.nickName = "Dave";
        AccountJobs.server().store().friends.befriend(me.userId, dave.userId);
        Account erin = AccountJobs.user(phone(5), "erin" + seq + "@example.com", "secret");
        erin.nickName = "Erin";
        AccountJobs.server().store().friends.befriend(me.userId, erin.userId);
        GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
        TMucRoomInfoFragment info = openInfo(main, openChat(main));

        RecyclerView grid = info.getView().findViewById(R.id.rc_member);
        // The grid must hold four children before the tap; the child at index 3, the fourth, opens
        // the invite screen.
        waitFor("the member grid", () -> grid.getChildCount() == 4);
        AccountJobs.tap(grid.getChildAt(3));
        TManageRoomMemberFragment invite = onTop(main, TManageRoomMemberFragment.class);
        RecyclerView friends = invite.getView().findViewById(R.id.list_view);
        waitFor("Dave and Erin offered", () -> AccountJobs.findText(friends, "Dave") != null && AccountJobs.findText(friends, "Erin") != null);
        tapText(friends, "Dave");
        RecyclerView picked = invite.getView().findViewById(R.id.horizontal_list_view);
        // After Dave is tapped, the picked strip holds exactly one child while Erin is still
        // offered. Erin is then added, and one confirmation invites both in a single pass.
        waitFor("Dave picked, Erin still offered", () -> picked.getChildCount() == 1 && AccountJobs.findText(friends, "Erin") != null);
        tapText(friends, "Erin");
        AccountJobs.tap(title(invite, R.id.t_title_right_text_view));
        waitFor("Dave and Erin members", () -> room.member(dave.userId) != null && room.member(erin.userId) != null);
        // The new members must show up both in the store's room and in the app's RoomMemberDao.
        waitFor("both in the app's database", () -> RoomMemberDao.getInstance().getRoomMember(room.id, dave.userId) != null
                && RoomMemberDao.getInstance().getRoomMember(room.id, erin.userId) != null);

        info = onTop(main, TMucRoomInfoFragment.class);
        AccountJobs.tap(info.getView().findViewById(R.id.civ_member));
        TRoomInfoMoreMemberFragment more = onTop(main, TRoomInfoMoreMemberFragment.class);
        waitFor("the members listed", () -> AccountJobs.findText(more.getView(), "Dave") != null
                && AccountJobs.findText(more.getView(), "Carol") != null);
        // Taps the delete view inside Carol's row of the full member list; she must leave the
        // store's room and then the list.
        GroupJobs.tapInRow(more.getView(), "Carol", R.id.tv_delete);
        waitFor("Carol removed", () -> room.member(carol.userId) == null);
        waitFor("Carol gone from the list", () -> AccountJobs.findText(more.getView(), "Carol") == null);

        // Back from the member list to room info, which leads to group management.
        main.onBackPressed();
        info = onTop(main, TMucRoomInfoFragment.class);
        AccountJobs.tap(info.getView().findViewById(R.id.civ_group_manage));
        TGroupManageFragment manage = onTop(main, TGroupManageFragment.class);
        waitFor("the group's settings", () -> manage.getView().findViewById(R.id.ll_manager).isShown());
        AccountJobs.tap(manage.getView().findViewById(R.id.ll_manager));
        TSetGroupManageFragment managers = onTop(main, TSetGroupManageFragment.class);
        // The add-manager cell's label is two localized strings joined with no separator, and it
        // is found by that exact text.
        String addManager = InternationalizationHelper.getString("A01_04_L077") + InternationalizationHelper.getString("A02_02_L029");
        waitFor("the add cell", () -> AccountJobs.findText(managers.getView(), addManager) != null);
        tapText(managers.getView(), addManager);
        TSetManagerFragment pick = onTop(main, TSetManagerFragment.class);
        waitFor("members to pick", () -> AccountJobs.findText(pick.getView(), "Bob") != null);
        GroupJobs.tapRow(pick.getView(), "Bob");
        // Picking Bob raises his role in the store to Rooms.MANAGER.
        waitFor("Bob a manager", () -> room.member(bob.userId).role == Rooms.MANAGER);

        TSetGroupManageFragment managers2 = onTop(main, TSetGroupManageFragment.class);
        waitFor("Bob among the managers", () -> AccountJobs.findText(managers2.getView(), "Bob") != null);
        // The title bar's right button is tapped before the delete view in Bob's row; Bob's role
        // must drop back to Rooms.MEMBER.
        AccountJobs.tap(title(managers2, R.id.t_title_right_text_view));
        GroupJobs.tapInRow(managers2.getView(), "Bob", R.id.delete_tv);
        waitFor("Bob no manager", () -> room.member(bob.userId).role == Rooms.MEMBER);

        main.onBackPressed();
        TGroupManageFragment manage2 = onTop(main, TGroupManageFragment.class);
        AccountJobs.tap(manage2.getView().findViewById(R.id.civ_group_transfer));
        TGroupTransferFragment transfer = onTop(main, TGroupTransferFragment.class);
        RecyclerView candidates = transfer.getView().findViewById(R.id.rc_member);
        waitFor("members to hand on to", () -> AccountJobs.findText(candidates, "Dave") != null);
        tapText(candidates, "Dave");
        // Picking Dave asks for confirmation, and the dialog button is found by its localized
        // label.
        GroupJobs.tapDialogButton(InternationalizationHelper.getString("A01_03_B006"));
        waitFor("Dave the owner", () -> dave.userId.equals(room.ownerId));
        // After the handover, the store names Dave owner and Ann a plain member. The app's local
        // room record must then hold role "3".
        assertEquals(Rooms.MEMBER, room.member(me.userId).role);
        waitFor("Ann a member in the app", () -> "3".equals(FriendDao.getInstance().getFriend(me.userId, room.id).getRole()));
    }

    /** The screen turns (the main screen is recreated) while the confirmation of the transfer (group management's) is shown: the main screen comes back. */
    @Test
    public void theScreenTurnsWhileTheTransferConfirmationIsShown() {
        hikers(true);
        GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
        Bundle bundle = new Bundle();
        bundle.putString("roomId", room.id);
        // Opens the transfer screen directly with the room id in the bundle, skipping the chat and
        // room info.
        main.openFragment(GarlaFenTrancode.t_code_transfer_group, bundle);
        RecyclerView candidates = onTop(main, TGroupTransferFragment.class).getView().findViewById(R.id.rc_member);
        waitFor("members to hand on to", () -> AccountJobs.findText(candidates, "Bob") != null);
        tapText(candidates, "Bob");
        // Tapping Bob puts up the confirmation, then the main screen is recreated before any
        // answer. The owner must still be Ann, so recreating the screen confirmed nothing.
        AccountJobs.turned(main);
        assertEquals("no transfer", me.userId, room.ownerId);
    }

    /**
     * Joining with verification: the group needs the owner's consent; Dave asks to join (the
     * request the app's join screens send, room/add/invite with a memo), the owner finds it in her
     * verification list and agrees: Dave is a member and the members are told.
     */
    @Test
    public void ownerAcceptsAJoinRequest() throws Exception {
        hikers(true);
        // Verification is switched on directly in the store, not through the app.
        room.isNeedVerify = 1;
        Account dave = AccountJobs.user(phone(4), "dave" + seq + "@example.com", "secret");
        dave.nickName = "Dave";
        Map<String, String> ask = new HashMap<>();
        ask.put("roomId", room.id);
        ask.put("memberId", dave.userId);
        ask.put("memo", "I hike too");
        // Dave acts only through API calls and never goes online.
        GroupJobs.Member d = new GroupJobs.Member(dave);
        Map<String, String> join = new HashMap<>();
        join.put("roomId", room.id);
        // A direct join is refused with resultCode 0 while verification is on. The invite request
        // with a memo is accepted with 1 and waits for the owner.
        assertEquals("no joining without consent", 0, d.call("room/join", join).getIntValue("resultCode"));
        assertEquals(1, d.call("room/add/invite", ask).getIntValue("resultCode"));

        // Carol is online to receive the notice about the new member.
        try (GroupJobs.Member c = new GroupJobs.Member(carol).online()) {
            GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
            TMucRoomInfoFragment info = openInfo(main, openChat(main));
            AccountJobs.tap(info.getView().findViewById(R.id.civ_group_manage));
            TGroupManageFragment manage = onTop(main, TGroupManageFragment.class);
            // The verification entry being shown marks the owner's settings as loaded.
            waitFor("the group's settings", () -> manage.getView().findViewById(R.id.civ_group_vertify).isShown());
            AccountJobs.tap(manage.getView().findViewById(R.id.civ_group_vertify));
            TGroupVerifyListFragment verify = onTop(main, TGroupVerifyListFragment.class);
            // Dave's request is found by its memo text, and the agree view in that same row is
            // tapped.
            waitFor("Dave's request listed", () -> AccountJobs.findText(verify.getView(), "I hike too") != null);
            GroupJobs.tapInRow(verify.getView(), "I hike too", R.id.agreeView);
            waitFor("Dave a member", () -> room.member(dave.userId) != null);
            // Carol must receive a packet of type 907 whose content equals "Dave", Dave's
            // nickname.
            waitFor("Carol told", () -> told(c, 907, "Dave"));
            // Once agreed, the store's waiting list for the room holds no requests.
            assertTrue(AccountJobs.server().store().rooms.waiting(room.id).isEmpty());
        }
    }

    /**
     * Bob's group: Ann takes back her own text with the long press menu's recall; the room keeps
     * it no more, Bob and Carol are told (202 naming it), her row turns.
     */
    @Test
    public void recallsMyOwnText() throws Exception {
        hikers(false);
        // Both members are online so that each can be checked for the recall packet.
        try (GroupJobs.Member b = new GroupJobs.Member(bob).online(); GroupJobs.Member c = new GroupJobs.Member(carol).online()) {
            GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
            TMucChatFragment chat = openChat(main);
            ChatBottomView bottom = chat.getView().findViewById(R.id.chat_bottom_view);
            bottom.getmChatEdit().setText("Wrong room, sorry");
            tapText(bottom, InternationalizationHelper.getString("JX_Send"));
            waitFor("the room keeps it", () -> room.messages.stream().anyMatch(m -> m.contains("Wrong room, sorry")));
            // The last local message in the room is Ann's own text, and its packetId is what the
            // recall names.
            String id = ChatMessageDao.getInstance().getLastChatMessage(me.userId, room.id).getPacketId();

            View row = AccountJobs.findText(chat.getView(), "Wrong room, sorry");
            // Climbs from the message text to the row that contains chat_from_warp_view; the long
            // click goes to that view.
            while (row.findViewById(R.id.chat_from_warp_view) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.chat_from_warp_view).performLongClick();
            // The long press menu is the application's latest popup window, and its items sit in a
            // RecyclerView.
            RecyclerView menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.recyclerview);
            // The popup's RecyclerView is measured and laid out by hand, since a RecyclerView only
            // creates its item views during layout. The width spec is exactly 1000 and the height
            // spec is 0, which is UNSPECIFIED.
            menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
            menu.layout(0, 0, 1000, 400);
            GroupJobs.tapText(menu, InternationalizationHelper.getString("A02_04_L106"));
            // Each member must get a packet of type TYPE_202_MSG_RECALL_MY whose content is the
            // recalled packetId.
            waitFor("Bob and Carol told", () -> told(b, XmppMessage.TYPE_202_MSG_RECALL_MY, id) && told(c, XmppMessage.TYPE_202_MSG_RECALL_MY, id));
            assertTrue(room.messages.stream().noneMatch(m -> m.contains("Wrong room, sorry")));
            // The local message is kept under the same id, but its type is changed to the recall
            // type.
            assertEquals(XmppMessage.TYPE_202_MSG_RECALL_MY, ChatMessageDao.getInstance().findMsgById(me.userId, room.id, id).getType());
            // The turned row shows two localized strings joined by exactly three spaces.
            waitFor("the row turned", () -> AccountJobs.findText(chat.getView(),
                    InternationalizationHelper.getString("A02_04_L028") + "   " + InternationalizationHelper.getString("A02_03_L36")) != null);
        }
    }

    /**
     * Bob's group: Ann clears the chat's history, then Bob takes back the text he had sent; the
     * app takes the recall in though no message of the room is left, and Bob's next text.
     */
    @Test
    public void takesARecallInAfterTheHistoryIsCleared() throws Exception {
        hikers(false);
        try (GroupJobs.Member b = new GroupJobs.Member(bob).online()) {
            b.say(room, "See you at the lake");
            // room.messages holds JSON strings, and the packetId of Bob's message is read from the
            // last one.
            String id = JSONObject.parseObject(room.messages.get(room.messages.size() - 1)).getString("packetId");
            GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
            TMucChatFragment chat = openChat(main);
            // The message must be stored locally under that id before the history is cleared, so
            // the recall later names a message that was once present.
            waitFor("Bob's message kept in the chat", () -> ChatMessageDao.getInstance().findMsgById(me.userId, room.id, id) != null);
            AccountJobs.tap(openInfo(main, chat).getView().findViewById(R.id.tv_delete_chat_history));
            assertTrue(ChatMessageDao.getInstance().getAllChatMessages(me.userId, room.id).isEmpty());

            // The recall packet is built by hand. A fresh UUID with its dashes removed serves as
            // both messageId and packetId, the content is the id of the message taken back, and
            // the time is in seconds.
            GroupChatMessagePacket recall = new GroupChatMessagePacket();
            String recallId = UUID.randomUUID().toString().replace("-", "");
            recall.setMessageId(recallId);
            recall.setPacketId(recallId);
            recall.setType(XmppMessage.TYPE_202_MSG_RECALL_MY);
            recall.setContent(id);
            recall.setFromUserName(bob.nickName);
            recall.setRoomId(room.id);
            recall.setToUserId(room.id);
            recall.setTimeSend(System.currentTimeMillis() / 1000);
            b.send(recall);
            // Bob's next text arriving in the local store shows the app went on handling the
            // room's packets after the recall of a message it no longer has.
            b.say(room, "Found it, never mind");
            waitFor("Bob's next message kept", () -> ChatMessageDao.getInstance().getAllChatMessages(me.userId, room.id).stream()
                    .anyMatch(m -> "Found it, never mind".equals(m.getContent())));
        }
    }

    /**
     * Group files: a file picked on the phone is uploaded to the stand-in's file store and shared
     * in the room; it is listed, its detail opens and downloads it; deleted, it leaves the room.
     */
    @Test
    public void sharesGroupFiles() throws Exception {
        hikers(true);
        // The file to share is written into the app's files directory, so a file URI can stand in
        // as the picker's result.
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "route.txt");
        Files.write(picked.toPath(), "Trail head at 8, summit at noon".getBytes(StandardCharsets.UTF_8));
        try (GroupJobs.Member b = new GroupJobs.Member(bob).online()) {
            GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
            TMucRoomInfoFragment info = openInfo(main, openChat(main));
            AccountJobs.tap(info.getView().findViewById(R.id.civ_file));
            TMucFileListFragment files = onTop(main, TMucFileListFragment.class);
            AccountJobs.tap(title(files, R.id.t_title_right_image_view));
            // The list's title bar button starts AddMucFileActivity, which in turn must start an
            // ACTION_GET_CONTENT picker.
            AddMucFileActivity add = AccountJobs.open(AddMucFileActivity.class, AccountJobs.nextStarted(main, AddMucFileActivity.class));
            Intent pick = org.robolectric.Shadows.shadowOf(add).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // The picker's result is delivered by hand as RESULT_OK with the file's URI, which
            // sets off the upload and share.
            org.robolectric.Shadows.shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            waitFor("the file shared in the room", () -> !AccountJobs.server().store().rooms.sharesOf(room.id).isEmpty());
            Rooms.Share share = AccountJobs.server().store().rooms.sharesOf(room.id).get(0);
            assertEquals("route.txt", share.name);
            // Bob must receive a packet of type 401 whose content equals the file's name.
            waitFor("Bob told of the file", () -> told(b, 401, "route.txt"));

            waitFor("the file listed", () -> AccountJobs.findText(files.getView(), "route.txt") != null);
            tapText(files.getView(), "route.txt");
            // Tapping the listed file starts MucFileDetails, which is opened from that started
            // intent.
            MucFileDetails details = AccountJobs.open(MucFileDetails.class, AccountJobs.nextStarted(main, MucFileDetails.class));
            // The media read permissions are granted before the download button is tapped.
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
            AccountJobs.tap(details.findViewById(R.id.btn_muc_down));
            File downloaded = new File(FileUtil.getAbsoluteDownloadDir(), "route.txt");
            // The download counts as complete once the copy in the download directory has the
            // picked file's length; its text is then compared byte for byte as UTF-8.
            waitFor("the file downloaded", () -> downloaded.length() == picked.length());
            assertEquals("Trail head at 8, summit at noon", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));

            // A long press on the listed file opens a dialog, and its "Delete from group" button
            // removes the share from the store's room.
            GroupJobs.longTapRow(files.getView(), "route.txt");
            GroupJobs.tapDialogButton("Delete from group");
            waitFor("the file gone from the room", () -> AccountJobs.server().store().rooms.sharesOf(room.id).isEmpty());
        }
    }

    /**
     * Ann's nickname ends in a bracket, as "Ann :)" does; Bob's message that mentions her shows in
     * her message list with the "mentioned" tip.
     */
    @Test
    public void listsAMentionOfANicknameWithABracket() throws Exception {
        hikers(false);
        // The nickname is changed on the Account before login, so the app sees Ann as "Ann :)".
        me.nickName = "Ann :)";
        try (GroupJobs.Member b = new GroupJobs.Member(bob).online()) {
            GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
            // The message tab is opened before Bob speaks, so the mention tip has to appear in a
            // list that is already shown.
            tapText(main.getWindow().getDecorView(), InternationalizationHelper.getString("JXMainViewController_Message"));
            // The mention is "@" followed by the full nickname, bracket included, then the rest of
            // the text.
            b.say(room, "@Ann :) see you at 8");
            waitFor("the mention in the message list", () -> AccountJobs.findText(main.getWindow().getDecorView(),
                    InternationalizationHelper.getString("A02_05_L100")) != null);
        }
    }
}
