/*
 * Drives the app end to end under Robolectric against an in-process test server and a second
 * logged-in client, and checks one-to-one chats from both sides. Each test creates accounts and
 * friendships with inherited helpers such as usersAndFriendBob, user and befriend, and then logs
 * in. It opens a chat from the conversation list, the contacts or a person screen, and acts
 * through real views. Results are checked in three places: packets the peer client takes with
 * next(type), the server's store, and the local DAOs. Delivery, receipts and list refreshes happen
 * asynchronously, so checks on them go through waitUntil. The inherited fields me, bob, bobPhone
 * and main are shared by every helper.
 */
package com.zenbevel.ichat.ui.message;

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
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import android.os.Looper;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.fragments.chat.TChatContentImgVideoFragment;
import com.garlafen.fragments.chat.TSearchChatContentFragment;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.view.ChatContentView;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.ui.circle.GoogleMapActivity;
import com.zenbevel.ichat.ui.collection.PreviewTextActivity;
import com.zenbevel.ichat.ui.tool.WebViewActivity;
import com.zenbevel.ichat.ui.nearby.UserSearchActivity;
import com.zenbevel.ichat.view.ChatBottomView;
import com.zenbevel.im.moss.packet.ChatMessagePacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.server.store.Account;

/**
 * The single chat between the app's user and a second user of the stand-in, whose phone is a
 * PeerClient: the app starts from its launcher and logs in, the conversation list (messages tab)
 * shows what arrives, its row opens the chat (single_chat trancode, TChatFragment starting
 * ChatActivity), and what the user sends there reaches the other phone through the stand-in's IM
 * relay.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends ChatJobs {

    /**
     * Bob's first message is sent before the app logs in, so the server must hold it and hand it
     * over at IM login. The second message arrives live. The test opens the chat from its row,
     * reads both messages, and then sends a reply.
     */
    @Test
    public void textWithEmojiBothWaysAndKeptWhileOffline() throws Exception {
        usersAndFriendBob();
        bobPhone = PeerClient.logIn(server(), bob);
        // The emoji is written as a UTF-16 surrogate pair, so the test covers characters outside
        // the Basic Multilingual Plane surviving the relay, the database and the views.
        ChatMessagePacket hello = bobPhone.send(me.userId, 1, "Hello \uD83D\uDE00 from Bob");
        // kept by the stand-in while I was offline, delivered at my IM login (it starts with the login's answer)
        // and stored before the friend sync stores Bob, as on a phone: not counted as unread
        logIn(() -> ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, hello.getPacketId()) != null);
        bobPhone.send(me.userId, 1, "Are you there?");
        // Waits on the row's text rather than the database, because the asserts that follow read
        // the refreshed list.
        waitUntil("the last message in the row", () -> "Are you there?".contentEquals(
                ((TextView) conversationRow(bob.userId).findViewById(com.media.ui.R.id.content_tv)).getText()));
        View row = conversationRow(bob.userId);
        // The unread badge counts the live message alone.
        assertEquals("1", ((TextView) row.findViewById(R.id.num_tv)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.time_tv)).getText().length() > 0);

        ListView list = conversations();
        int position = position(list, bob.userId);
        // performItemClick with the row, its position and its adapter id acts like a tap, which
        // starts ChatActivity. nextStarted takes that intent, and open builds the activity from
        // it.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        ChatActivity chat = AccountJobs.open(ChatActivity.class, AccountJobs.nextStarted(main, ChatActivity.class));
        row(chat, R.id.chat_to_text, "Hello \uD83D\uDE00 from Bob");
        assertEquals("Are you there?", ((TextView) lastRow(chat).findViewById(R.id.chat_to_text)).getText().toString());
        // Opening the chat sets the friend's unread count back to 0.
        assertEquals(0, FriendDao.getInstance().getFriend(me.userId, bob.userId).getUnReadNum());

        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);
        bottom.getmChatEdit().setText("Hi Bob \uD83D\uDC4D");
        // The send button is found by its localized label, so the lookup follows the string for
        // the current language.
        tap(AccountJobs.findText(bottom, InternationalizationHelper.getString("JX_Send")));
        // next(1) waits for the peer's next packet of type 1, which is the type a text is sent
        // with in this file.
        ChatMessagePacket got = bobPhone.next(1);
        assertEquals("Hi Bob \uD83D\uDC4D", got.getContent());
        assertEquals(me.userId, got.getFromUserId());
        // The stored row exists as soon as the text is sent, so the test waits for its state to
        // become 1 before reading it again.
        waitUntil("the server's receipt", () -> ChatMessageDao.getInstance().getLastChatMessage(me.userId, bob.userId).getMessageState() == 1);
        ChatMessage stored = ChatMessageDao.getInstance().getLastChatMessage(me.userId, bob.userId);
        assertEquals("Hi Bob \uD83D\uDC4D", stored.getContent());
        assertTrue(stored.isMySend());
        // The progress indicator of the sent row is hidden only after the state change, so this is
        // also waited for.
        waitUntil("the sent row without its progress", () -> lastRow(chat).findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        assertNotNull(server().store().messages.byId(got.getMessageId()));
    }

    /**
     * A packet whose sender name is null must still be stored. message() builds a packet without
     * sending it, so the name can be cleared before send(packet) relays it.
     */
    @Test
    public void aMessageWithoutTheSendersNameIsKept() throws Exception {
        usersAndFriendBob();
        bobPhone = PeerClient.logIn(server(), bob);
        ChatMessagePacket hello = bobPhone.send(me.userId, 1, "Hello from Bob");
        // Waiting for the first message makes sure the nameless one is received live, after login.
        logIn(() -> ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, hello.getPacketId()) != null);
        ChatMessagePacket nameless = bobPhone.message(me.userId, 1, "Sent without a name");
        nameless.setFromUserName(null);
        bobPhone.send(nameless);
        waitUntil("the message without a name stored",
                () -> ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, nameless.getPacketId()) != null);
    }

    /**
     * Covers location (type 4) and contact card (type 8) messages, first sent by the app and then
     * received from Bob.
     */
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
        // The map picker is never run. receiveResult hands the chat a result built by hand, with
        // latitude, longitude and address extras, as if a place had been picked.
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertTrue(picker.getComponent().getClassName().endsWith("MapPickerActivity"));
        Intent picked = new Intent().putExtra("latitude", -33.8568).putExtra("longitude", 151.2153).putExtra("address", "Bennelong Point");
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, picked);
        // The packet carries the latitude in location_x, the longitude in location_y and the
        // address in objectId. The coordinates are strings written like the input, so -33.8568
        // stays "-33.8568".
        ChatMessagePacket place = bobPhone.next(4);
        assertEquals("-33.8568", place.getLocation_x());
        assertEquals("151.2153", place.getLocation_y());
        assertEquals("Bennelong Point", place.getObjectId());

        bottom.findViewById(R.id.im_card_layout).performClick();
        PopupWindow cards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The lookup relies on the popup layout: child 1 of its content is the friend list, and
        // child 0 is a bar whose last child is the send button.
        ListView friends = (ListView) ((ViewGroup) cards.getContentView()).getChildAt(1);
        for (int i = 0; i < friends.getCount(); i++) {
            // Friends are matched by the toString of each list item against Carol's nickname.
            if (friends.getItemAtPosition(i).toString().equals(carol.nickName)) {
                friends.performItemClick(null, i, i);
            }
        }
        ViewGroup bar = (ViewGroup) ((ViewGroup) cards.getContentView()).getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // send
        // In a card, objectId carries the card user's id and the content carries their nickname.
        ChatMessagePacket card = bobPhone.next(8);
        assertEquals(carol.userId, card.getObjectId());
        assertEquals(carol.nickName, card.getContent());

        // Bob's location reuses the content of the app's packet. Its coordinates and address are
        // then set to new values, so the received row can be told apart from the sent one.
        ChatMessagePacket bobsPlace = bobPhone.message(me.userId, 4, place.getContent());
        bobsPlace.setLocation_x("48.8584");
        bobsPlace.setLocation_y("2.2945");
        bobsPlace.setObjectId("Champ de Mars");
        bobPhone.send(bobsPlace);
        ChatMessagePacket bobsCard = bobPhone.message(me.userId, 8, carol.nickName);
        bobsCard.setObjectId(carol.userId);
        bobPhone.send(bobsCard);
        // row is given only part of a view's text in some calls in this file, and the row it
        // returns is used for further lookups.
        row(chat, R.id.chat_to_address, "Champ de Mars");
        row(chat, R.id.person_name, carol.nickName);
        assertEquals(4, ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, bobsPlace.getPacketId()).getType());
        Friend conversation = FriendDao.getInstance().getFriend(me.userId, bob.userId);
        // With the card as the last message, the conversation summary is the localized card label
        // in square brackets. The unread count stays 0 because the chat is open.
        assertEquals("last message: a card", "[" + InternationalizationHelper.getString("A03_02_L001") + "]", conversation.getContent());
        assertEquals("open chat: nothing unread", 0, conversation.getUnReadNum());
    }

    /** The messages tab's "+" (its title's right image): the menu's add friend opens the user search. */
    @Test
    public void messagesTabAddFriendOpensTheUserSearch() throws Exception {
        // menu switches the main screen to the messages tab by its label key, and the tab fragment
        // is then found by its tag "MSG".
        usersAndFriendBob();
        logIn();
        menu("JXMainViewController_Message", "MSG");
        EasyFragment tab = (EasyFragment) main.getSupportFragmentManager().findFragmentByTag("MSG");
        tap(tab.getTitleContentView().findViewById(R.id.t_title_right_image_view));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // This lookup uses the InternationalizationHelper of com.garlafen.common.db, not the one
        // imported, to get the add-friend label.
        tap(AccountJobs.findText(menu, com.garlafen.common.db.InternationalizationHelper.getString("A02_01_B001")));
        // nextStarted is given the activity class the menu item is expected to start.
        AccountJobs.nextStarted(main, UserSearchActivity.class);
    }

    /**
     * Covers pinning, muting, clearing history and deleting conversations from both the list and
     * the person screen.
     */
    @Test
    public void conversationsTopMuteClearDelete() throws Exception {
        usersAndFriendBob();
        Account carol = user("carol");
        befriend(carol);
        logIn();
        // try-with-resources logs Carol's client out at the end, even when an assertion fails.
        try (PeerClient carolPhone = PeerClient.logIn(server(), carol)) {
            bobPhone.send(me.userId, 1, "from Bob");
            position(conversations(), bob.userId);
            carolPhone.send(me.userId, 1, "from Carol");
            // The list puts the newest conversation first, so Carol's later message moves her row
            // above Bob's.
            waitUntil("Carol's newer conversation first", () -> position(conversations(), carol.userId) < position(conversations(), bob.userId));

            // top: Bob's row's slide menu
            conversationRow(bob.userId).findViewById(R.id.top_tv).performClick();
            // A pinned conversation sorts above a newer one. Both the server's friend record and
            // the local Friend get a topTime above 0.
            waitUntil("Bob's conversation on top", () -> position(conversations(), bob.userId) < position(conversations(), carol.userId));
            assertTrue(server().store().friends.get(me.userId, bob.userId).topTime > 0);
            assertTrue(FriendDao.getInstance().getFriend(me.userId, bob.userId).getTopTime() > 0);

            // mute and clear history: Bob's person screen
            openPerson(bob);
            tap(onTop(R.id.switch_no_push));
            // Each flag is waited for separately, because neither write is finished when tap
            // returns.
            waitUntil("muted at the stand-in", () -> server().store().friends.get(me.userId, bob.userId).offlineNoPushMsg == 1);
            waitUntil("muted in the database", () -> FriendDao.getInstance().getFriend(me.userId, bob.userId).getOfflineNoPushMsg() == 1);
            tap(onTop(R.id.civ_delete_chat_content));
            // The clear-history dialog fragment is found by the tag it is shown with.
            DialogFragment clear = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("civ_delete_chat_content");
            RecyclerView choices = clear.getDialog().findViewById(R.id.recyclerview);
            // The RecyclerView is measured and laid out by hand so that it binds view holders;
            // without this, findViewHolderForAdapterPosition returns null.
            choices.measure(0, 0);
            choices.layout(0, 0, 320, 480);
            tap(choices.findViewHolderForAdapterPosition(0).itemView);
            // After the first choice, Bob's chat has no messages left and the conversation summary
            // is empty.
            assertNull(ChatMessageDao.getInstance().getLastChatMessage(me.userId, bob.userId));
            assertEquals("", FriendDao.getInstance().getFriend(me.userId, bob.userId).getContent());

            // delete: Carol's row's slide menu
            menu("JXMainViewController_Message", "MSG");
            conversationRow(carol.userId).findViewById(R.id.delete_tv).performClick();
            // The list may hold items that are not Friend, so only Friend items are compared with
            // Carol's id. Deleting also removes her stored messages.
            waitUntil("Carol's conversation gone", () -> {
                for (int i = 0; i < conversations().getCount(); i++) {
                    Object item = conversations().getItemAtPosition(i);
                    if (item instanceof Friend && carol.userId.equals(((Friend) item).getUserId())) {
                        return false;
                    }
                }
                return true;
            });
            assertNull(ChatMessageDao.getInstance().getLastChatMessage(me.userId, carol.userId));
        }
    }

    /**
     * The Microphone shadow stands in for audio recording so the voice step can run. The test
     * sends image, voice, video and file messages, then receives one of each.
     */
    @Test
    @Config(shadows = Microphone.class)
    public void imageVoiceVideoFileBothWays() throws Exception {
        usersAndFriendBob();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn();
        ChatActivity chat = openChatFromContacts(bob);
        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);

        // a picture of the gallery
        bottom.findViewById(R.id.im_photo_layout).performClick();
        Intent gallery = shadowOf(chat).getNextStartedActivity();
        // The gallery result lists file paths under "select_result". writePicture returns the path
        // of a blue JPEG, which arrives as a type 2 packet whose content is the uploaded URL.
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(AccountJobs.writePicture("beach.jpg", Color.BLUE)))));
        assertEquals("image/jpeg", server().store().files.byUrl(bobPhone.next(2).getContent()).contentType);

        // a voice held to record
        tap(AccountJobs.findText(bottom, "\uD83C\uDFA4"));
        ViewGroup inputRow = (ViewGroup) bottom.getmChatEdit().getParent();
        View hold = inputRow.getChildAt(inputRow.indexOfChild(bottom.getmChatEdit()) + 1);
        // The press is at time 0. After the clock moves 3 s, the release has event time 3000,
        // which gives a voice timeLen of 3 seconds.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 3000, MotionEvent.ACTION_UP, 10, 10, 0));
        ChatMessagePacket voice = bobPhone.next(3);
        assertEquals(3, voice.getTimeLen());
        // The uploaded bytes must begin with "#!AMR", the AMR file header.
        assertTrue(new String(server().store().files.byUrl(voice.getContent()).bytes, StandardCharsets.US_ASCII).startsWith("#!AMR"));

        // a video of the gallery
        bottom.findViewById(R.id.im_video_layout).performClick();
        Intent videos = shadowOf(chat).getNextStartedActivity();
        File clip = file("clip.mp4", "a video");
        // The video picker returns a file Uri in its data. The clip goes out as type 6, and the
        // server keeps its exact bytes.
        shadowOf(chat).receiveResult(videos, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        assertEquals("a video", new String(server().store().files.byUrl(bobPhone.next(6).getContent()).bytes, StandardCharsets.UTF_8));

        // a file picked in the storage
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "meeting at ten".getBytes(StandardCharsets.UTF_8));
        bottom.findViewById(R.id.im_file_layout).performClick();
        // The picker is the first child of the latest dialog's content, and child 1 of the picker
        // is the list of file names. Clicking a name sends the file as type 9.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ListView entries = (ListView) picker.getChildAt(1);
        for (int i = 0; i < entries.getCount(); i++) {
            if ("notes.txt".equals(entries.getItemAtPosition(i))) {
                entries.performItemClick(null, i, i);
                break;
            }
        }
        ChatMessagePacket sentFile = bobPhone.next(9);
        assertEquals("meeting at ten", new String(server().store().files.byUrl(sentFile.getContent()).bytes, StandardCharsets.UTF_8));

        // rowTypes gives the chat adapter's row types. Sent image, voice, video and file show as
        // 2, 3, 6 and 13, so a file of message type 9 uses row type 13.
        assertTrue("my picture, voice, video and file in their rows", rowTypes(chat).containsAll(Arrays.asList(2, 3, 6, 13)));

        // Bob's answers, each uploaded and sent as his app does
        int[][] kinds = {{2, 8}, {3, 9}, {6, 12}, {9, 14}}; // message type, the chat's row type for a received one
        File[] his = {new File(AccountJobs.writePicture("bob.jpg", Color.RED)), file("bob.amr", "#!AMR\n"), file("bob.mp4", "his video"),
                file("bob.pdf", "his file")};
        for (int k = 0; k < kinds.length; k++) {
            // bobUploads stores the file on the server and returns the URL that becomes the
            // content. timeLen is 2 for voice and 0 otherwise.
            ChatMessagePacket m = bobPhone.message(me.userId, kinds[k][0], bobUploads(his[k]));
            m.setFileName(his[k].getName());
            m.setFileSize((int) his[k].length());
            m.setTimeLen(kinds[k][0] == 3 ? 2 : 0);
            bobPhone.send(m);
            // rowType is copied into a local variable because the lambda cannot capture k, which
            // changes on each pass.
            int rowType = kinds[k][1];
            waitUntil("Bob's message of type " + kinds[k][0] + " in its row", () -> rowTypes(chat).contains(rowType));
            assertEquals(m.getContent(), ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, m.getPacketId()).getContent());
        }
        // The last message received is a file, so the summary is the localized file label in
        // square brackets.
        assertEquals("last message: a file", "[" + InternationalizationHelper.getString("A02_07_L002") + "]",
                FriendDao.getInstance().getFriend(me.userId, bob.userId).getContent());
    }

    /** A place of the other phone, tapped: the map screen of the app's setting (outside China: Google) at its point. */
    @Test
    public void aPlaceTappedOpensOnTheMap() throws Exception {
        // A received place is a type 4 packet with its coordinates and address. Tapping its row
        // opens the map screen.
        usersAndFriendBob();
        logIn();
        ChatActivity chat = openChatFromContacts(bob);
        ChatMessagePacket place = bobPhone.message(me.userId, 4, "Harpa");
        place.setLocation_x("64.1502");
        place.setLocation_y("-21.9321");
        place.setObjectId("Austurbakki 2, Reykjavik");
        bobPhone.send(place);
        row(chat, R.id.chat_to_address, "Austurbakki 2").findViewById(R.id.chat_to_location).performClick();
        GoogleMapActivity map = AccountJobs.open(GoogleMapActivity.class, AccountJobs.nextStarted(chat, GoogleMapActivity.class));
        // The map screen shows the sender's nickname, the address and both coordinates with six
        // decimals, joined by newlines, so 64.1502 is shown as 64.150200.
        assertNotNull(AccountJobs.findText(map.getWindow().getDecorView(), bob.nickName + "\nAusturbakki 2, Reykjavik\n64.150200, -21.932100"));
    }

    /** Received texts tapped: a link opens the web screen; a burn-after-reading text tapped twice its preview, once; read, it goes. */
    @Test
    public void aLinkAndABurnAfterReadingTextOpened() throws Exception {
        // Tapping a received link starts WebViewActivity. The full text, including its query,
        // becomes EXTRA_URL.
        usersAndFriendBob();
        logIn();
        ChatActivity chat = openChatFromContacts(bob);
        bobPhone.send(me.userId, 1, "https://example.org/tide?day=2");
        row(chat, R.id.chat_to_text, "https://example.org/tide").findViewById(R.id.chat_to_text).performClick();
        assertEquals("https://example.org/tide?day=2", AccountJobs.nextStarted(chat, WebViewActivity.class).getStringExtra(WebViewActivity.EXTRA_URL));

        ChatMessagePacket secret = bobPhone.message(me.userId, 1, "the code is 4711");
        // isReadDel 1 marks the text as burn-after-reading.
        secret.setIsReadDel(1);
        bobPhone.send(secret);
        View text = row(chat, R.id.chat_to_text, "the code is 4711").findViewById(R.id.chat_to_text);
        text.performClick();
        text.performClick();
        // nextStarted takes the first preview. The loop then drains every other started intent and
        // fails if any of them opens PreviewTextActivity again, so the double tap opens only one
        // preview.
        PreviewTextActivity preview = AccountJobs.open(PreviewTextActivity.class, AccountJobs.nextStarted(chat, PreviewTextActivity.class));
        for (Intent next; (next = shadowOf(chat).getNextStartedActivity()) != null; ) {
            assertFalse("opened once", new ComponentName(chat, PreviewTextActivity.class).equals(next.getComponent()));
        }
        assertNotNull(AccountJobs.findText(preview.getWindow().getDecorView(), "the code is 4711"));
        // Leaving the preview counts as reading it. The message then leaves both the database and
        // the chat, while the link row stays.
        preview.onBackPressed();
        waitUntil("read, then gone", () -> ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, secret.getPacketId()) == null
                && AccountJobs.findText(chat.getWindow().getDecorView(), "the code is 4711") == null);
        assertNotNull(AccountJobs.findText(chat.getWindow().getDecorView(), "https://example.org/tide?day=2"));
    }

    /** Bob's two pictures forwarded from the chat's records; in the forward picker Carol tapped alone: her chat opens and sends them. */
    @Test
    public void aForwardToOneFriendTappedAlone() throws Exception {
        // Bob sends two pictures. The test forwards them from the chat records and checks that
        // Carol's phone receives both.
        usersAndFriendBob();
        Account carol = user("carol");
        befriend(carol);
        logIn();
        try (PeerClient carolPhone = PeerClient.logIn(server(), carol)) {
            ChatMessagePacket sea = bobPhone.send(bobPhone.message(me.userId, 2, bobUploads(new File(AccountJobs.writePicture("sea.jpg", Color.BLUE)))));
            ChatMessagePacket sky = bobPhone.send(bobPhone.message(me.userId, 2, bobUploads(new File(AccountJobs.writePicture("sky.jpg", Color.GREEN)))));
            // Waits only for the second picture, so both are stored before the records screen is
            // opened.
            waitUntil("Bob's pictures stored", () -> ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, sky.getPacketId()) != null);

            openPerson(bob);
            tap(onTop(R.id.civ_get_chat_content));
            // The path is the records screen, then its pictures tab, then the title's right text,
            // which turns on selection for the first two grid items.
            waitUntil("the chat's records", () -> main.getCurrentFragment() instanceof TSearchChatContentFragment && main.getCurrentFragment().isResumed());
            tap(onTop(R.id.tv_pic));
            waitUntil("the pictures", () -> main.getCurrentFragment() instanceof TChatContentImgVideoFragment && main.getCurrentFragment().isResumed());
            TChatContentImgVideoFragment pictures = (TChatContentImgVideoFragment) main.getCurrentFragment();
            tap(pictures.getTitleContentView().findViewById(R.id.t_title_right_text_view));
            for (int i = 0; i < 2; i++) {
                laidOut(pictures.getView().findViewById(com.zenbevel.base.R.id.rc)).findViewHolderForAdapterPosition(i).itemView.performClick();
            }
            tap(onTop(R.id.btn_share));
            // The share popup's one-by-one option opens the forward picker,
            // InstantMessageActivity.
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.onebyone_layout).performClick();
            InstantMessageActivity picker = AccountJobs.open(InstantMessageActivity.class, AccountJobs.nextStarted(main, InstantMessageActivity.class));
            RecyclerView friends = laidOut(picker.findViewById(R.id.lv_recently_message));
            for (int i = 0; i < friends.getAdapter().getItemCount(); i++) {
                View row = friends.findViewHolderForAdapterPosition(i).itemView;
                // Carol's row is matched by its nickname view, and the click goes to its ll_root
                // child.
                if (carol.nickName.contentEquals(((TextView) row.findViewById(R.id.nick_name_tv)).getText())) {
                    row.findViewById(R.id.ll_root).performClick();
                }
            }
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_send).performClick();
            // Sending starts GarlaFenMainActivity, which starts the ChatActivity for Carol's
            // userId.
            GarlaFenMainActivity opened = AccountJobs.open(GarlaFenMainActivity.class, AccountJobs.nextStarted(picker, GarlaFenMainActivity.class));
            ChatActivity chat = AccountJobs.open(ChatActivity.class, AccountJobs.nextStarted(opened, ChatActivity.class));
            assertEquals(carol.userId, chat.getIntent().getStringExtra("userId"));

            // The two pictures may arrive in either order, so each packet's content is only
            // checked against both URLs. Each must carry my nickname and reach state 1.
            for (ChatMessagePacket got : new ChatMessagePacket[]{carolPhone.next(2), carolPhone.next(2)}) {
                assertTrue(Arrays.asList(sea.getContent(), sky.getContent()).contains(got.getContent()));
                assertEquals(me.nickName, got.getFromUserName());
                waitUntil("the server's receipt", () -> ChatMessageDao.getInstance().findMsgById(me.userId, carol.userId, got.getPacketId()).getMessageState() == 1);
            }
            // The server must keep exactly two messages between me and Carol, and the app's share
            // list is emptied afterwards.
            assertEquals(2, server().store().messages.between(me.userId, carol.userId).size());
            assertTrue("my pictures in the chat", rowTypes(chat).contains(2));
            assertTrue(MyApplication.getInstance().getShareMessageList().isEmpty());
        }
    }

    /**
     * Measures the list at exactly 480 by 800 and lays it out, so its adapter binds holders for
     * the visible positions. It returns the same list so calls can be chained.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** A draft kept at leaving, put back at the next opening and sent: back from another app, the input stays empty. */
    @Test
    public void aSentDraftIsNotPutBackAfterAnotherScreen() throws Exception {
        // The draft is typed, then kept when the chat is left with back.
        usersAndFriendBob();
        logIn();
        ChatActivity first = openChatFromContacts(bob);
        ((ChatBottomView) first.findViewById(R.id.chat_bottom_view)).getmChatEdit().setText("see you at noon");
        first.onBackPressed();

        // The send-message button of the screen on top opens the chat again, with the draft put
        // back.
        tap(onTop(R.id.ll_send_message));
        // The chat is built with buildActivity so the test controls its lifecycle directly.
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, AccountJobs.nextStarted(main, ChatActivity.class)).setup();
        try {
            ChatBottomView bottom = screen.get().findViewById(R.id.chat_bottom_view);
            assertEquals("the draft put back", "see you at noon", bottom.getmChatEdit().getText().toString());
            tap(AccountJobs.findText(bottom, InternationalizationHelper.getString("JX_Send")));
            assertEquals("see you at noon", bobPhone.next(1).getContent());
            assertEquals("", bottom.getmChatEdit().getText().toString());

            // pause and stop, then restart and resume, act like leaving for another app and coming
            // back. The sent draft must not come back.
            screen.pause().stop(); // the Home key, then back to the chat
            screen.restart().resume();
            assertEquals("nothing put back", "", bottom.getmChatEdit().getText().toString());
        } finally {
            // The activity is torn down even when an assertion fails.
            screen.pause().stop().destroy();
        }
    }

    /** A chat opened with nothing in it yet shows the message another screen stores and announces (MsgBroadcast's chat update). */
    @Test
    public void anEmptyChatShowsAMessageAnnouncedByAnotherScreen() throws Exception {
        // A message is written straight through the DAO into an empty chat, and then the chat
        // update is broadcast.
        usersAndFriendBob();
        logIn();
        ChatActivity chat = openChatFromContacts(bob);
        ChatMessage note = new ChatMessage();
        note.setType(1);
        note.setContent("stored by another screen");
        note.setFromUserId(bob.userId);
        note.setFromUserName(bob.nickName);
        note.setPacketId("b0b5n0te000000000000000000000001");
        note.setTimeSend(com.zenbevel.ichat.util.TimeUtils.sk_time_current_time());
        ChatMessageDao.getInstance().saveNewSingleChatMessage(me.userId, bob.userId, note);
        com.zenbevel.ichat.broadcast.MsgBroadcast.broadcastMsgChatUpdate(chat);
        // Idling the main looper delivers the broadcast, so the adapter holds exactly one row when
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ChatContentView) chat.findViewById(R.id.chat_content_view)).getChatContentAdapter().getCount());
        assertEquals("stored by another screen", ((TextView) lastRow(chat).findViewById(R.id.chat_to_text)).getText().toString());
    }

    /** A message saved again under its packet id, as a new object without the stored row's id, takes the row's place. */
    @Test
    public void aMessageSavedAgainUnderItsPacketIdUpdatesTheRow() throws Exception {
        // Both messages share one packet id, so the second save replaces the first instead of
        // adding a row. Looking up the id returns the later content.
        usersAndFriendBob();
        logIn();
        ChatMessageDao.getInstance().saveChatMessage(me.userId, bob.userId, textFromBob("first words"));
        ChatMessageDao.getInstance().saveChatMessage(me.userId, bob.userId, textFromBob("second words"));
        assertEquals("second words", ChatMessageDao.getInstance().findChatMessage(me.userId, bob.userId, "b0b5a6a1n000000000000000000000001").getContent());
    }

    /**
     * Builds a text from Bob to me with a fixed packet id. The id is the same on every call, which
     * the test above depends on.
     */
    private ChatMessage textFromBob(String content) {
        ChatMessage m = new ChatMessage();
        m.setType(1);
        m.setContent(content);
        m.setFromUserId(bob.userId);
        m.setToUserId(me.userId);
        m.setPacketId("b0b5a6a1n000000000000000000000001");
        m.setTimeSend(com.zenbevel.ichat.util.TimeUtils.sk_time_current_time());
        return m;
    }
}
