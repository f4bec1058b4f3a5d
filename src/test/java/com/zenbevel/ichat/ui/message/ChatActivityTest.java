package com.zenbevel.ichat.ui.message;

import static com.zenbevel.ichat.ui.account.AccountJobs.server;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.view.ChatBottomView;
import com.zenbevel.ichat.view.ChatContentView;
import com.zenbevel.im.moss.packet.ChatMessagePacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.store.Account;

/**
 * The single chat between the app's user and a second user of the stand-in, whose phone is a
 * PeerClient: the app starts from its launcher and logs in, the conversation list (messages tab)
 * shows what arrives, its row opens the chat (single_chat trancode, TChatFragment starting
 * ChatActivity), and what the user sends there reaches the other phone through the stand-in's IM
 * relay.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private Account me;
    private Account bob;
    private GarlaFenMainActivity main;
    private PeerClient bobPhone;

    /** Robolectric's media player takes any sound or clip as one second long (a device plays them). */
    @Before
    public void mediaPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void closeAll() {
        if (bobPhone != null) {
            bobPhone.close();
        }
        AccountJobs.closeAll();
    }

    /** Me and Bob at the stand-in (new ones for each test); Bob is my friend in the app (as the friend sync stores him). */
    private void usersAndFriendBob() {
        AccountJobs.launch();
        me = user("me");
        bob = user("bob");
        befriend(bob);
    }

    private static int users;

    private static Account user(String name) {
        users++;
        return AccountJobs.user("4123457" + (10 + users), name + users + "@example.com", "secret9");
    }

    private void befriend(Account other) {
        Friend friend = new Friend();
        friend.setOwnerId(me.userId);
        friend.setUserId(other.userId);
        friend.setNickName(other.nickName);
        friend.setStatus(2);
        FriendDao.getInstance().createOrUpdateFriend(friend);
    }

    /** Login as me from the launcher, up to the main screen and the IM login; Bob's phone online. */
    private void logIn() throws InterruptedException {
        main = AccountJobs.openMain(AccountJobs.logInByEmail(me.email, "secret9"));
        waitUntil("the IM login", () -> server().imSessions().isOnline(me.userId));
        if (bobPhone == null) {
            bobPhone = PeerClient.logIn(server(), bob);
        }
    }

    /** Contacts tab, the friend's row, "send message" on the person's screen: the chat. */
    private ChatActivity openChatFromContacts(Account friend) {
        String tab = com.garlafen.common.db.InternationalizationHelper.getString("PSMyViewController_MyFirend");
        tap(AccountJobs.findText(main.getWindow().getDecorView(), tab.isEmpty() ? "CONTACT" : tab));
        ListView list = main.getSupportFragmentManager().findFragmentByTag("CONTACT").getView()
                .findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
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
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.ll_send_message));
        return AccountJobs.open(ChatActivity.class, AccountJobs.nextStarted(main, ChatActivity.class));
    }

    /** The conversation list's row of this user, once it shows. */
    private View conversationRow(String nickName) {
        ListView list = main.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        View[] row = new View[1];
        waitUntil("the conversation with " + nickName, () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View v = list.getAdapter().getView(i, null, list);
                TextView name = v.findViewById(R.id.nick_name_tv);
                if (name != null && nickName.contentEquals(name.getText())) {
                    row[0] = v;
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    private static View lastRow(ChatActivity chat) {
        ChatContentView.ChatContentAdapter adapter = ((ChatContentView) chat.findViewById(R.id.chat_content_view)).getChatContentAdapter();
        return adapter.getView(adapter.getCount() - 1, null, new FrameLayout(chat));
    }

    @Test
    public void textWithEmojiBothWaysAndKeptWhileOffline() throws Exception {
        usersAndFriendBob();
        bobPhone = PeerClient.logIn(server(), bob);
        ChatMessagePacket hello = bobPhone.send(me.userId, 1, "Hello \uD83D\uDE00 from Bob");
        logIn();

        waitUntil("the message stored", () -> ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, hello.getPacketId()) != null);
        View row = conversationRow(bob.nickName);
        assertEquals("Hello \uD83D\uDE00 from Bob", ((TextView) row.findViewById(com.media.ui.R.id.content_tv)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.num_tv)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.time_tv)).getText().length() > 0);

        ListView list = main.findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        int position = 0;
        while (list.getItemAtPosition(position) == null || !bob.userId.equals(((Friend) list.getItemAtPosition(position)).getUserId())) {
            position++;
        }
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ChatActivity chat = AccountJobs.open(ChatActivity.class, AccountJobs.nextStarted(main, ChatActivity.class));
        assertEquals("Hello \uD83D\uDE00 from Bob", ((TextView) lastRow(chat).findViewById(R.id.chat_to_text)).getText().toString());
        assertEquals(0, FriendDao.getInstance().getFriend(me.userId, bob.userId).getUnReadNum());

        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);
        bottom.getmChatEdit().setText("Hi Bob \uD83D\uDC4D");
        tap(AccountJobs.findText(bottom, InternationalizationHelper.getString("JX_Send")));
        assertEquals("read receipt of Bob's message", hello.getPacketId(), bobPhone.next(26).getContent());
        ChatMessagePacket got = bobPhone.next(1);
        assertEquals("Hi Bob \uD83D\uDC4D", got.getContent());
        assertEquals(me.userId, got.getFromUserId());
        waitUntil("the server's receipt", () -> ChatMessageDao.getInstance().getLastChatMessage(me.userId, bob.userId).getMessageState() == 1);
        ChatMessage stored = ChatMessageDao.getInstance().getLastChatMessage(me.userId, bob.userId);
        assertEquals("Hi Bob \uD83D\uDC4D", stored.getContent());
        assertTrue(stored.isMySend());
        waitUntil("the sent row without its progress", () -> lastRow(chat).findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        assertNotNull(server().store().messages.byId(got.getMessageId()));
    }

    @Test
    public void locationAndCardBothWays() throws Exception {
        usersAndFriendBob();
        Account carol = user("carol");
        befriend(carol);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        logIn();
        ChatActivity chat = openChatFromContacts(bob);
        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);

        bottom.findViewById(R.id.im_loc_layout).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertTrue(picker.getComponent().getClassName().endsWith("MapPickerActivity"));
        Intent picked = new Intent().putExtra("latitude", -33.8568).putExtra("longitude", 151.2153).putExtra("address", "Bennelong Point");
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, picked);
        ChatMessagePacket place = bobPhone.next(4);
        assertEquals("-33.8568", place.getLocation_x());
        assertEquals("151.2153", place.getLocation_y());
        assertEquals("Bennelong Point", place.getObjectId());

        bottom.findViewById(R.id.im_card_layout).performClick();
        PopupWindow cards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView friends = (ListView) ((ViewGroup) cards.getContentView()).getChildAt(1);
        for (int i = 0; i < friends.getCount(); i++) {
            if (friends.getItemAtPosition(i).toString().equals(carol.nickName)) {
                friends.performItemClick(null, i, i);
            }
        }
        ViewGroup bar = (ViewGroup) ((ViewGroup) cards.getContentView()).getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // send
        ChatMessagePacket card = bobPhone.next(8);
        assertEquals(carol.userId, card.getObjectId());
        assertEquals(carol.nickName, card.getContent());

        ChatMessagePacket bobsPlace = bobPhone.message(me.userId, 4, place.getContent());
        bobsPlace.setLocation_x("48.8584");
        bobsPlace.setLocation_y("2.2945");
        bobsPlace.setObjectId("Champ de Mars");
        bobPhone.send(bobsPlace);
        ChatMessagePacket bobsCard = bobPhone.message(me.userId, 8, carol.nickName);
        bobsCard.setObjectId(carol.userId);
        bobPhone.send(bobsCard);
        row(chat, R.id.chat_to_address, "Champ de Mars");
        row(chat, R.id.person_name, carol.nickName);
        assertEquals(4, ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, bobsPlace.getPacketId()).getType());
        Friend conversation = FriendDao.getInstance().getFriend(me.userId, bob.userId);
        assertEquals("last message: a card", "[" + InternationalizationHelper.getString("A03_02_L001") + "]", conversation.getContent());
        assertEquals("open chat: nothing unread", 0, conversation.getUnReadNum());
    }

    /** The chat's row whose view textId shows text, once it shows. */
    private static View row(ChatActivity chat, int textId, String text) {
        ChatContentView.ChatContentAdapter adapter = ((ChatContentView) chat.findViewById(R.id.chat_content_view)).getChatContentAdapter();
        View[] found = new View[1];
        waitUntil("\"" + text + "\" in the chat", () -> {
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                View v = adapter.getView(i, null, new FrameLayout(chat));
                TextView t = v.findViewById(textId);
                if (t != null && t.getText().toString().contains(text)) {
                    found[0] = v;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

}
