/*
 * Robolectric tests that drive the app's group chat screens end to end against the test server
 * reached through AccountJobs.server(). Each test seeds accounts, friendships and rooms straight
 * into the server store, logs Ann in through GroupJobs.logIn, then taps through the real fragments
 * and checks the screens, the server store or the phone's database. Other members act from outside
 * the app as GroupJobs.Member objects: they post API calls, or go online to send IM packets and
 * keep the ones they receive in their received list. The private helpers near the end read those
 * packets and search chat rows for text, and tearDown closes what AccountJobs opened after every
 * test.
 */
package com.zenbevel.ichat.ui.groupchat;

import static com.zenbevel.ichat.ui.groupchat.GroupJobs.onTop;
import static com.zenbevel.ichat.ui.groupchat.GroupJobs.tapInPopup;
import static com.zenbevel.ichat.ui.groupchat.GroupJobs.tapInPopupList;
import static com.zenbevel.ichat.ui.groupchat.GroupJobs.tapText;
import static com.zenbevel.ichat.ui.groupchat.GroupJobs.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.fragments.TFaceToFaceCreateGroupFragment;
import com.garlafen.fragments.TInviteForGroupFragment;
import com.garlafen.fragments.TMucChatFragment;
import com.garlafen.fragments.TMyGroupFragment;
import com.garlafen.fragments.TSelectGroupFragment;
import com.garlafen.fragments.chat.TPersonInfoFragment;
import com.garlafen.fragments.chat.TTimeAuthorityFragment;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.view.ChatBottomView;
import com.zenbevel.ichat.view.ChatContentView;
import com.zenbevel.im.moss.packet.GroupChatMessagePacket;
import com.zenbevel.im.moss.protocol.Packet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import standin.server.store.Account;
import standin.server.store.Friends;
import standin.server.store.Rooms;

/**
 * Group chat from the main screen: creating a group (from friends, face to face), chatting with
 * the other members, the groups list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GroupJobs.SCREEN)
public class GroupChatTest {

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so one test's sessions and screens do not leak into
        // the next, which seeds its own accounts.
        AccountJobs.closeAll();
    }

    private static Account friendOf(Account me, String phone, String name) {
        Account a = AccountJobs.user(phone, name.toLowerCase() + "@example.com", "secret");
        a.nickName = name;
        // The friendship is written straight into the server store, so the app learns of it only
        // by syncing after login.
        AccountJobs.server().store().friends.befriend(me.userId, a.userId);
        return a;
    }

    /**
     * Contacts → groups → "+" → new group: two friends picked, the group is made at the stand-in
     * with them as members and opens; nobody picked: nothing is made.
     */
    @Test
    public void createsGroupFromPickedFriends() {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345701", "ann@example.com", "secret");
        me.nickName = "Ann";
        Account bob = friendOf(me, "412345702", "Bob");
        Account carol = friendOf(me, "412345703", "Carol");
        GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");

        // The label is looked up by its localization key rather than written out, so the tap
        // matches whatever text the current locale shows; onTop then checks that the groups screen
        // came up.
        tapText(main.getWindow().getDecorView(), InternationalizationHelper.getString("A02_02_L053"));
        TMyGroupFragment groups = onTop(main, TMyGroupFragment.class);
        AccountJobs.tap(title(groups, R.id.t_title_right_image_view));
        tapInPopup(InternationalizationHelper.getString("A02_01_B002"));
        TInviteForGroupFragment pick = onTop(main, TInviteForGroupFragment.class);

        // A first tap on the confirm action with nobody picked, to check the empty case before any
        // friend is chosen.
        AccountJobs.tap(title(pick, R.id.t_title_right_text_view));
        // The exact toast text is asserted, and the empty room list below proves that no group was
        // created at the server.
        assertEquals("Select at least one friend", AccountJobs.latestToast());
        assertTrue(AccountJobs.server().store().rooms.of(me.userId).isEmpty());

        RecyclerView list = pick.getView().findViewById(R.id.listview);
        // Rows are found by the friend's nickname, which friendOf set before login.
        tapText(list, "Bob");
        tapText(list, "Carol");
        AccountJobs.tap(title(pick, R.id.t_title_right_text_view));
        TMucChatFragment chat = onTop(main, TMucChatFragment.class);

        // Exactly one room must exist, owned by Ann, with Bob and Carol among its members;
        // containsAll allows Ann herself to be listed too.
        List<Rooms.Room> rooms = AccountJobs.server().store().rooms.of(me.userId);
        assertEquals(1, rooms.size());
        Rooms.Room room = rooms.get(0);
        assertEquals(me.userId, room.ownerId);
        assertTrue(room.memberIds().containsAll(Arrays.asList(bob.userId, carol.userId)));
        // The new group is also kept in the phone's friend table under Ann's id and the room id,
        // which is how the app records a joined group.
        assertNotNull(FriendDao.getInstance().getFriend(me.userId, room.id));
        assertNotNull(chat);
    }

    /** Contacts → groups: a tap on the search header row, outside its edit box, opens nothing. */
    @Test
    public void groupsHeaderTapOpensNothing() {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345751", "ann6@example.com", "secret");
        me.nickName = "Ann";
        Account bob = friendOf(me, "412345752", "Bob");
        // The room is created at the server before login, so the groups list has one entry to show
        // and the header row is not the only row.
        AccountJobs.server().store().rooms.create(me.userId, "Hikers", Arrays.asList(bob.userId));
        GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");

        tapText(main.getWindow().getDecorView(), InternationalizationHelper.getString("A02_02_L053"));
        TMyGroupFragment groups = onTop(main, TMyGroupFragment.class);
        GroupJobs.waitFor("the group in the list", () -> AccountJobs.findText(groups.getView(), "Hikers") != null);
        View head = groups.getView().findViewById(R.id.t_fragment_search_edit);
        // Climbs from the search edit box up through its parents until the parent is the
        // AdapterView, so head ends as the whole header row and the click lands outside the edit
        // box.
        while (!(head.getParent() instanceof AdapterView)) {
            head = (View) head.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) head.getParent();
        // Position 0 is the header row; the click goes through the list's item-click path as a
        // real tap would.
        list.performItemClick(head, 0, list.getItemIdAtPosition(0));
        // The groups screen must still be the current fragment, meaning the header click opened no
        // other screen.
        assertTrue(main.getCurrentFragment() instanceof TMyGroupFragment);
    }

    /**
     * The group picker (TSelectGroupFragment, which nothing in the app opens; hosted as a screen
     * would be), pulled down: it lists the user's synced group; its search header row takes no tap.
     */
    @Test
    public void groupPickerListsTheSyncedGroup() {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345653", "ann53@example.com", "secret");
        me.nickName = "Ann";
        Account bob = friendOf(me, "412345654", "Bob");
        AccountJobs.server().store().rooms.create(me.userId, "Hikers", Arrays.asList(bob.userId));
        GroupJobs.logIn(me, "secret");

        // TSelectGroupFragment is hosted in a bare FragmentActivity, added to the content view the
        // way a screen would be.
        FragmentActivity host = AccountJobs.open(FragmentActivity.class);
        TSelectGroupFragment pick = new TSelectGroupFragment();
        // commitNow runs the transaction at once, so getView() on the next line already returns
        // the laid-out view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pick).commitNow();
        View list = pick.getView().findViewById(R.id.pull_refresh_list);
        // The pull gesture needs a list with a real height; before layout the height is 0.
        GroupJobs.waitFor("the picker laid out", () -> list.getHeight() > 0);
        // Pulling down the list is what makes the picker load the user's groups, so Hikers can
        // appear only after this.
        GroupJobs.pullDown(list);
        GroupJobs.waitFor("the group listed", () -> AccountJobs.findText(list, "Hikers") != null);
        // a tap on the search header row, outside its edit box, opens nothing
        View head = pick.getView().findViewById(R.id.t_fragment_search_edit);
        // Same climb as in groupsHeaderTapOpensNothing: from the search box up to the row whose
        // parent is the AdapterView.
        while (!(head.getParent() instanceof AdapterView)) {
            head = (View) head.getParent();
        }
        AdapterView<?> rows = (AdapterView<?>) head.getParent();
        rows.performItemClick(head, 0, rows.getItemIdAtPosition(0));
        // The picker staying resumed shows that the header click moved to no other screen.
        assertTrue(pick.isResumed());
    }

    /** Contacts pulled down again after Ann left her only group on another phone: the group leaves her phone too. */
    @Test
    public void aGroupLeftElsewhereLeavesThePhone() {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345781", "ann8@example.com", "secret");
        me.nickName = "Ann";
        Account bob = friendOf(me, "412345782", "Bob");
        // Bob owns the room and Ann is only a member, so leaving it below does not remove the room
        // itself.
        Rooms.Room room = AccountJobs.server().store().rooms.create(bob.userId, "Hikers", Arrays.asList(me.userId));
        GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
        // After login the phone holds exactly one room, the starting point the test then reverses.
        assertEquals(1, FriendDao.getInstance().getAllRooms(me.userId).size());

        // The leave happens only at the server, as if done from another phone; the app is not told
        // directly.
        room.leave(me.userId);
        // Pulling down the current fragment's list asks for a resync of groups and friends.
        GroupJobs.pullDown(main.getCurrentFragment().getView().findViewById(R.id.pull_refresh_list));
        // Runs the sync service that the pull started, so the phone's room table is updated within
        // the test.
        AccountJobs.runStartedService(com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService.class);
        GroupJobs.waitFor("the group gone from the phone", () -> FriendDao.getInstance().getAllRooms(me.userId).isEmpty());
    }

    /**
     * Discover → face to face: Ann and Bob (nearby) type the same four digits; Ann, who came first,
     * makes the group: it holds both, at the place the phone's location service gives, and opens.
     */
    @Test
    public void createsGroupFaceToFace() {
        // The location is set before launch, so it is in place when the face-to-face screen asks
        // for the phone's position.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.8688);
        here.setLongitude(151.2093);
        GroupJobs.locatedAt(here);
        AccountJobs.launch();
        Account me = AccountJobs.user("412345721", "ann3@example.com", "secret");
        me.nickName = "Ann";
        Account bob = AccountJobs.user("412345722", "bob3@example.com", "secret");
        bob.nickName = "Bob";
        GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");

        tapText(main.getWindow().getDecorView(), InternationalizationHelper.getString("JXMainViewController_Find"));
        AccountJobs.tap(main.getCurrentFragment().getView().findViewById(R.id.t_find_horizontal_changecard_layout));
        TFaceToFaceCreateGroupFragment face = onTop(main, TFaceToFaceCreateGroupFragment.class);
        // Taps the keys in this order to type the party code 2468, which the next wait looks up in
        // the server's parties.
        for (int key : new int[]{R.id.two_key_view, R.id.four_key_view, R.id.six_key_view, R.id.eight_key_view}) {
            face.getView().findViewById(key).performClick();
        }
        GroupJobs.waitFor("Ann in the party", () -> AccountJobs.server().store().rooms.party("2468").contains(me.userId));
        Map<String, String> digits = new HashMap<>();
        digits.put("partyId", "2468");
        // Bob joins through the API with the same code; resultCode 1 is also the value
        // SecondUser.post accepts as a successful answer.
        assertEquals(1, new GroupJobs.Member(bob).call("face/to/face/group/join", digits).getIntValue("resultCode"));
        // Ann's screen must show Bob before she enters, proving the app polled or was told of the
        // join.
        GroupJobs.waitFor("Bob shown beside Ann", () -> AccountJobs.findText(face.getView(), "Bob") != null);
        AccountJobs.tap(face.getView().findViewById(R.id.enter_group_btn));
        onTop(main, TMucChatFragment.class);

        Rooms.Room room = AccountJobs.server().store().rooms.of(me.userId).get(0);
        // Member order is Ann, the creator, then Bob, and the room's coordinates must match the
        // location set at the start within 1e-6.
        assertEquals(Arrays.asList(me.userId, bob.userId), room.memberIds());
        assertEquals(-33.8688, room.latitude, 1e-6);
        assertEquals(151.2093, room.longitude, 1e-6);
    }

    /**
     * Three members: Bob's message (sent through the IM server before Ann opens the group) is in
     * the chat Ann opens from her groups list, Carol's arrives while it is open; Ann's text and her
     * @mention of Bob reach Bob and Carol through the IM server, the mention naming Bob.
     */
    @Test
    public void chatsWithTheOtherMembers() throws Exception {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345711", "ann2@example.com", "secret");
        me.nickName = "Ann";
        Account bob = friendOf(me, "412345712", "Bob");
        Account carol = friendOf(me, "412345713", "Carol");
        Rooms.Room room = AccountJobs.server().store().rooms.create(me.userId, "Hikers", Arrays.asList(bob.userId, carol.userId));
        // Both members are online for the whole block and both are closed when it ends, even on
        // failure.
        try (GroupJobs.Member b = new GroupJobs.Member(bob).online(); GroupJobs.Member c = new GroupJobs.Member(carol).online()) {
            b.say(room, "hello from Bob");
            // Waiting until Carol has Bob's message makes sure it passed through the IM server
            // before Ann logs in and opens the group.
            AccountJobs.waitUntil("Carol gets Bob's message", () -> contents(c).contains("hello from Bob"));

            GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
            tapText(main.getWindow().getDecorView(), InternationalizationHelper.getString("A02_02_L053"));
            TMyGroupFragment groups = onTop(main, TMyGroupFragment.class);
            GroupJobs.waitFor("the group in the list", () -> AccountJobs.findText(groups.getView(), "Hikers") != null);
            GroupJobs.tapRow(groups.getView(), "Hikers");
            TMucChatFragment chat = onTop(main, TMucChatFragment.class);
            ChatContentView list = chat.getView().findViewById(R.id.chat_content_view);
            // shows builds every row of the chat's adapter, so the message is found even if its
            // row is not on screen.
            GroupJobs.waitFor("Bob's message in the chat", () -> shows(list, "hello from Bob"));
            c.say(room, "hi Ann");
            GroupJobs.waitFor("Carol's message in the open chat", () -> shows(list, "hi Ann"));

            ChatBottomView bottom = chat.getView().findViewById(R.id.chat_bottom_view);
            // The text is set directly in the input box and sent with the localized send button,
            // as a user would type and tap.
            bottom.getmChatEdit().setText("hi all");
            tapText(bottom, InternationalizationHelper.getString("JX_Send"));
            // Both other members must receive the text; contents is read afresh on each poll.
            AccountJobs.waitUntil("Bob and Carol get the text", () -> contents(b).contains("hi all") && contents(c).contains("hi all"));

            // types "see you " then "@": the member list pops up; Bob is picked
            bottom.getmChatEdit().setText("see you ");
            // "see you " is 8 characters, so the cursor goes to its end and the "@" is inserted
            // there, which is what opens the member list.
            bottom.getmChatEdit().setSelection(8);
            bottom.getmChatEdit().getText().insert(8, "@");
            tapInPopupList("Bob");
            tapText(bottom, InternationalizationHelper.getString("JX_Send"));
            // mention returns the first received group packet starting with "see you", so it stays
            // null until that packet arrives.
            AccountJobs.waitUntil("the mention reaches Carol", () -> mention(c) != null);
            GroupChatMessagePacket mention = mention(c);
            // trim drops spaces around the text, so only "see you @Bob" is compared; the packet
            // also names Bob as its object and Ann as its sender.
            assertEquals("see you @Bob", mention.getContent().trim());
            assertEquals(bob.userId, mention.getObjectId());
            assertEquals(me.userId, mention.getFromUserId());
            // Four messages at the server: Bob's hello, Carol's "hi Ann", Ann's "hi all" and the
            // mention.
            assertEquals(4, room.messages.size());

            // Bob mentioned again, "at 8" typed; "ob at " (from inside the mention past it) deleted:
            // the mention goes, the "8" stays
            bottom.getmChatEdit().setText("see you ");
            // Same steps as before: cursor at 8, "@" inserted, Bob picked from the list.
            bottom.getmChatEdit().setSelection(8);
            bottom.getmChatEdit().getText().insert(8, "@");
            tapInPopupList("Bob");
            bottom.getmChatEdit().getText().append("at 8");
            // With the edit reading "see you @Bob at 8", indices 10 to 15 hold "ob at "; a plain
            // delete would leave "see you @B8", so the asserted "see you 8" shows the cut
            // mention's "@B" is removed with it.
            bottom.getmChatEdit().getText().delete(10, 16);
            assertEquals("see you 8", bottom.getmChatEdit().getText().toString());
        }
    }

    /**
     * A message of the group that never reached Ann's phone (the server kept it while she was away):
     * pulling the open chat up past its end fetches the group's history and shows it.
     */
    @Test
    public void pullingUpFetchesAMessageThePhoneMissed() throws Exception {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345791", "ann9@example.com", "secret");
        me.nickName = "Ann";
        Account bob = friendOf(me, "412345792", "Bob");
        // Bob's message is sent and his connection closed before Ann logs in, so it reaches her
        // only through what the server kept.
        Rooms.Room room = AccountJobs.server().store().rooms.create(me.userId, "Hikers", Arrays.asList(bob.userId));
        try (GroupJobs.Member b = new GroupJobs.Member(bob).online()) {
            b.say(room, "hello from Bob");
        }
        GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
        tapText(main.getWindow().getDecorView(), InternationalizationHelper.getString("A02_02_L053"));
        TMyGroupFragment groups = onTop(main, TMyGroupFragment.class);
        GroupJobs.waitFor("the group in the list", () -> AccountJobs.findText(groups.getView(), "Hikers") != null);
        GroupJobs.tapRow(groups.getView(), "Hikers");
        ChatContentView list = onTop(main, TMucChatFragment.class).getView().findViewById(R.id.chat_content_view);
        GroupJobs.waitFor("Bob's message in the chat", () -> shows(list, "hello from Bob"));

        // The missed message is built from a copy of the first stored message, Bob's, so it has
        // every field the app expects.
        com.alibaba.fastjson.JSONObject missed = com.alibaba.fastjson.JSON.parseObject(room.messages.get(0));
        // Fresh packetId and messageId keep the copy from being the same message as Bob's, which
        // is already on the phone.
        missed.put("packetId", "missed1");
        missed.put("messageId", "missed1");
        missed.put("content", "sent while you were away");
        // Sixty is added to Bob's send time, so the copy is sent later than the message it came
        // from.
        missed.put("timeSend", missed.getLongValue("timeSend") + 60);
        // The copy is added only to the server's history, never sent through the IM server, so the
        // phone can learn of it only by fetching.
        room.messages.add(missed.toJSONString());
        long t = android.os.SystemClock.uptimeMillis();
        // The swipe starts 10 pixels above the list's bottom and moves to half that height, an
        // upward drag of under 100 milliseconds.
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y / 2, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, y / 2, 0));
        // Runs the ProcessorService that the pull started, so the history fetch happens within the
        // test.
        AccountJobs.runStartedService(com.zenbevel.ichat.xmpp.ProcessorService.class);
        GroupJobs.waitFor("the missed message in the chat", () -> shows(list, "sent while you were away"));
    }

    /** In a group that only Ann is in, "@" still opens the member list, and "everybody" is picked. */
    @Test
    public void mentionsEverybodyInAGroupOfOne() {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345761", "ann7@example.com", "secret");
        me.nickName = "Ann";
        // The room is created with an empty member list, so Ann, its owner, is the only member.
        AccountJobs.server().store().rooms.create(me.userId, "Notes", Arrays.asList());
        GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
        tapText(main.getWindow().getDecorView(), InternationalizationHelper.getString("A02_02_L053"));
        TMyGroupFragment groups = onTop(main, TMyGroupFragment.class);
        GroupJobs.waitFor("the group in the list", () -> AccountJobs.findText(groups.getView(), "Notes") != null);
        GroupJobs.tapRow(groups.getView(), "Notes");
        TMucChatFragment chat = onTop(main, TMucChatFragment.class);

        ChatBottomView bottom = chat.getView().findViewById(R.id.chat_bottom_view);
        // Inserting "@" at index 0 of the empty box is what opens the member list.
        bottom.getmChatEdit().getText().insert(0, "@");
        // The member list is read as the latest popup window the application shadow recorded.
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the member list", popup);
        AccountJobs.tap(popup.getContentView().findViewById(R.id.everybody));
        // The box must then hold "@", the localized label looked up by key, and one trailing
        // space.
        assertEquals("@" + InternationalizationHelper.getString("A02_01_L090") + " ", bottom.getmChatEdit().getText().toString());
    }

    /**
     * Otto's message quoted (long press → quote): the quote shows above the input, and Ann's reply
     * carries it to Otto.
     */
    @Test
    public void repliesWithAQuote() throws Exception {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345741", "ann5@example.com", "secret");
        me.nickName = "Ann";
        Account otto = friendOf(me, "412345742", "Otto");
        Rooms.Room room = AccountJobs.server().store().rooms.create(me.userId, "Campers", Arrays.asList(otto.userId));
        try (GroupJobs.Member o = new GroupJobs.Member(otto).online()) {
            GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
            tapText(main.getWindow().getDecorView(), InternationalizationHelper.getString("A02_02_L053"));
            TMyGroupFragment groups = onTop(main, TMyGroupFragment.class);
            GroupJobs.waitFor("the group in the list", () -> AccountJobs.findText(groups.getView(), "Campers") != null);
            GroupJobs.tapRow(groups.getView(), "Campers");
            TMucChatFragment chat = onTop(main, TMucChatFragment.class);
            o.say(room, "Bring the blue tarp");
            GroupJobs.waitFor("Otto's message in the chat", () -> AccountJobs.findText(chat.getView(), "Bring the blue tarp") != null);
            // A long press on Otto's row opens a menu in a popup; its list is found inside the
            // latest popup window.
            GroupJobs.longTapRow(chat.getView(), "Bring the blue tarp");
            RecyclerView menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                    .getLatestPopupWindow().getContentView().findViewById(R.id.recyclerview);
            // The popup's list is measured 1000 pixels wide with no height limit and laid out at
            // 1000 by 400, so it has rows for tapText to search.
            menu.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY), 0);
            menu.layout(0, 0, 1000, 400);
            tapText(menu, InternationalizationHelper.getString("A02_04_L108"));

            ChatBottomView bottom = chat.getView().findViewById(R.id.chat_bottom_view);
            // The quote shows above the input as the sender's nickname, a colon and the quoted
            // text.
            assertNotNull("the quote above the input", AccountJobs.findText(bottom, "Otto:Bring the blue tarp"));
            bottom.getmChatEdit().setText("Packed it already");
            tapText(bottom, InternationalizationHelper.getString("JX_Send"));
            AccountJobs.waitUntil("Otto gets the reply", () -> contents(o).contains("Packed it already"));
            // Every received packet with the reply's text must carry the quote; packets of other
            // types or other texts are skipped.
            for (Packet p : o.received) {
                if (p instanceof GroupChatMessagePacket && "Packed it already".equals(((GroupChatMessagePacket) p).getContent())) {
                    assertEquals("Otto:Bring the blue tarp", ((GroupChatMessagePacket) p).getContentYinyong());
                }
            }
            // Index 1 is Ann's reply at the server, since index 0 holds Otto's message.
            assertTrue(room.messages.get(1).contains("Otto:Bring the blue tarp"));
        }
    }

    /** Bob, the owner, makes Carol a manager: Ann hears of it, and her own role in the group stays. */
    @Test
    public void ownerMakesAnotherMemberAManager() {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345791", "ann9@example.com", "secret");
        me.nickName = "Ann";
        Account bob = friendOf(me, "412345792", "Bob");
        Account carol = friendOf(me, "412345793", "Carol");
        Rooms.Room room = AccountJobs.server().store().rooms.create(bob.userId, "Hikers", Arrays.asList(me.userId, carol.userId));
        GroupJobs.logIn(me, "secret");
        // Ann's role in the group is read before the change, to compare with it afterwards.
        String role = FriendDao.getInstance().getFriend(me.userId, room.id).getRole();

        Map<String, String> manager = new HashMap<>();
        manager.put("roomId", room.id);
        manager.put("manageUserId", carol.userId);
        // Bob, as owner, makes Carol a manager through the API; 1 is the answer the test expects
        // for success.
        assertEquals(1, new GroupJobs.Member(bob).call("room/add/manager", manager).getIntValue("resultCode"));
        // The app must store a message of type 10 naming Carol as the group's latest message on
        // Ann's phone.
        GroupJobs.waitFor("the notice in Ann's group", () -> {
            ChatMessage last = ChatMessageDao.getInstance().getLastChatMessage(me.userId, room.id);
            return last != null && last.getType() == 10 && last.getContent().contains("Carol");
        });
        // Ann's stored role must be unchanged, so the notice about Carol was not applied to her.
        assertEquals(role, FriendDao.getInstance().getFriend(me.userId, room.id).getRole());
    }

    /**
     * Collects the text of every group chat packet the member has received so far; other packet
     * types are skipped.
     */
    private static List<String> contents(GroupJobs.Member m) {
        List<String> out = new java.util.ArrayList<>();
        for (Packet p : m.received) {
            if (p instanceof GroupChatMessagePacket) {
                out.add(((GroupChatMessagePacket) p).getContent());
            }
        }
        return out;
    }

    /**
     * Returns the first received group packet whose text starts with "see you", or null while
     * there is none.
     */
    private static GroupChatMessagePacket mention(GroupJobs.Member m) {
        for (Packet p : m.received) {
            if (p instanceof GroupChatMessagePacket && ((GroupChatMessagePacket) p).getContent().startsWith("see you")) {
                return (GroupChatMessagePacket) p;
            }
        }
        return null;
    }

    /**
     * Builds each row of the chat's adapter with no view to reuse and a fresh FrameLayout as
     * parent, then searches it, so rows are checked whether or not they are on screen.
     */
    private static boolean shows(ChatContentView list, String text) {
        ChatContentView.ChatContentAdapter adapter = list.getChatContentAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (holds(adapter.getView(i, null, new FrameLayout(list.getContext())), text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a row (not attached to the screen) holds a text view with this text. */
    private static boolean holds(android.view.View v, String text) {
        // contentEquals needs the whole text to match, so a text view that only contains the
        // string does not count.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return true;
        }
        // Searches child views depth first and stops at the first match.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (holds(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Time authority of a friend (contacts → the friend → time authority): Ann stops seeing Bob's
     * moments and stops Bob seeing hers; the stand-in keeps both with Ann's side of the friendship.
     */
    @Test
    public void setsTimeAuthority() {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345731", "ann4@example.com", "secret");
        me.nickName = "Ann";
        Account bob = friendOf(me, "412345732", "Bob");
        GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");
        // Bob must appear in the contacts list before his row can be tapped.
        GroupJobs.waitFor("Bob in the contacts", () -> AccountJobs.findText(main.getCurrentFragment().getView(), "Bob") != null);
        GroupJobs.tapRow(main.getCurrentFragment().getView(), "Bob");
        TPersonInfoFragment person = onTop(main, TPersonInfoFragment.class);
        // The time authority row is tapped only once it is shown, after Bob's details have loaded.
        GroupJobs.waitFor("Bob's details", () -> person.getView().findViewById(R.id.civ_time_authority).isShown());
        AccountJobs.tap(person.getView().findViewById(R.id.civ_time_authority));
        TTimeAuthorityFragment time = onTop(main, TTimeAuthorityFragment.class);

        // Ann's side of the friendship is fetched once; the waits below read the fields of this
        // one object.
        Friends.Relation mine = AccountJobs.server().store().friends.get(me.userId, bob.userId);
        // The first switch turns showTimeMessage to 2, and tapping it again later turns it back to
        // 1.
        AccountJobs.tap(time.getView().findViewById(R.id.switch_dont_lookat_him));
        GroupJobs.waitFor("Ann no longer sees Bob's moments", () -> mine.showTimeMessage == 2);
        // The second switch turns beShownTimeMessage to 2.
        AccountJobs.tap(time.getView().findViewById(R.id.switch_dont_seed));
        GroupJobs.waitFor("Bob no longer sees Ann's", () -> mine.beShownTimeMessage == 2);
        AccountJobs.tap(time.getView().findViewById(R.id.switch_dont_lookat_him));
        GroupJobs.waitFor("Ann sees Bob's moments again", () -> mine.showTimeMessage == 1);
    }
}
