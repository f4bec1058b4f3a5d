/*
 * Robolectric tests that drive the single chat, the group chat, the settings screens and the share
 * entry point through their real views. They check each outcome in three places: the local
 * ChatMessageDao, the packets that other users' PeerClient phones receive, and the server's store
 * read through server().store(). Each test first sets up users and friendships with the inherited
 * helpers, then logs in, and only then opens screens. The fields main, me, bob and bobPhone come
 * from ChatJobs and are shared with those helpers. The private helpers find a message row by its
 * shown text, open the long-press popup or the forward picker, and tap through them.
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
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.MotionEvent;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.TChangeChatBackFragment;
import com.garlafen.fragments.TFontSizeFragment;
import com.garlafen.fragments.setting.TGeneralPageDisplayFragment;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.ui.lang.LangSelectListActivity;
import com.zenbevel.ichat.util.PreferenceUtils;
import com.zenbevel.selectphoto.PhotoPickerActivity;
import org.robolectric.shadows.ShadowDialog;
import java.util.ArrayList;
import java.util.Collections;

import com.garlafen.fragments.chat.TChatContentFileFragment;
import com.garlafen.fragments.chat.TChatContentImgVideoFragment;
import com.garlafen.fragments.chat.TSearchChatContentFragment;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.WelcomeActivity;
import com.zenbevel.ichat.ui.circle.BasicInfoActivity;
import com.zenbevel.ichat.ui.me.NearPersonActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.bean.message.XmppMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.groupchat.SelectContactsActivity;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.view.ChatBottomView;
import com.zenbevel.im.moss.packet.ChatMessagePacket;
import com.zenbevel.im.moss.packet.GroupChatMessagePacket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.server.store.Account;
import standin.server.store.Messages;
import standin.server.store.Rooms;

/**
 * What the single chat does with its messages, its history and its settings: the long press
 * menu's actions, searches, the chat's background, font size and translation language, sharing
 * into the app, a group started from the chat, the desk login; and the mistakes the code answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest extends ChatJobs {

    /** Long-presses the message whose row shows text, where its row takes the press (the view contentId). */
    private static void longPress(Activity chat, String text, int contentId) {
        // Waits first because the message may still be on its way from Bob's phone; findText would
        // return null and the walk below would fail on it.
        waitUntil("\"" + text + "\" shown", () -> AccountJobs.findText(chat.getWindow().getDecorView(), text) != null);
        View v = AccountJobs.findText(chat.getWindow().getDecorView(), text);
        // findViewById searches a view and all its descendants. Climbing from the matching
        // TextView therefore stops at the first ancestor whose subtree holds contentId, which is
        // the message row. The press lands on that row's content view, not on the text itself.
        while (v.findViewById(contentId) == null) {
            ViewParent parent = v.getParent();
            v = (View) parent;
        }
        v.findViewById(contentId).performLongClick();
        // Draining the main looper runs the work the long click posted, so the popup exists when
        // choose reads getLatestPopupWindow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entry of the long press menu with this title. */
    private static void choose(String titleKey) {
        // Takes the most recently shown popup, so choose must follow longPress with no other popup
        // opened in between.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView entries = menu.getContentView().findViewById(R.id.recyclerview);
        // The height spec 0 equals makeMeasureSpec(0, UNSPECIFIED), so the entries are measured
        // without a height limit at a fixed width of 1000 px. The layout then gives them a 1000 by
        // 400 area. getChildAt only sees entries that got a child view in that pass.
        entries.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        entries.layout(0, 0, 1000, 400);
        // The key is resolved through InternationalizationHelper, so the match is made against the
        // localized title in the current language.
        String title = InternationalizationHelper.getString(titleKey);
        for (int i = 0; i < entries.getChildCount(); i++) {
            TextView t = entries.getChildAt(i).findViewById(R.id.tv_title);
            // contentEquals compares characters, so it also works when getText returns a styled
            // CharSequence rather than a String.
            if (title.contentEquals(t.getText())) {
                entries.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Only reached when no laid-out entry carries the title; the test fails here instead of
        // clicking the wrong entry.
        throw new AssertionError("no entry " + title + " in the menu");
    }

    @Test
    public void copyDeleteAndRecall() throws Exception {
        usersAndFriendBob();
        Account carol = user("carol");
        befriend(carol);
        logIn();
        ChatActivity chat = openChatFromContacts(bob);
        ChatMessagePacket copyMe = bobPhone.send(me.userId, 1, "copy me");
        ChatMessagePacket deleteMe = bobPhone.send(me.userId, 1, "delete me");

        longPress(chat, "copy me", R.id.chat_to_warp_view);
        choose("A02_01_L033");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The next assertion requires the picked entry to have put exactly the message's text, as
        // item 0 of the primary clip.
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(chat, "delete me", R.id.chat_to_warp_view);
        choose("A05_01_L004");
        // Local removal is awaited before the server is checked, because the row disappears from
        // the DAO before or with the server call.
        waitUntil("deleted here", () -> ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, deleteMe.getPacketId()) == null);
        Messages.Message deleted = server().store().messages.byId(deleteMe.getMessageId());
        // The deletion is one-sided. The message leaves my view of the conversation at the server,
        // while Bob's view below still lists the same stored message.
        assertFalse("deleted from my history at the stand-in", server().store().messages.between(me.userId, bob.userId).contains(deleted));
        assertTrue("Bob keeps it", server().store().messages.between(bob.userId, me.userId).contains(deleted));

        // my card, taken back
        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);
        bottom.findViewById(R.id.im_card_layout).performClick();
        // The card popup's content is a ViewGroup. Child 1 is the friends ListView and child 0 is
        // the bar used below; the test depends on this order.
        ViewGroup cards = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        android.widget.ListView friends = (android.widget.ListView) cards.getChildAt(1);
        for (int i = 0; i < friends.getCount(); i++) {
            // Rows are matched by toString of the list item against Carol's nickname. The loop
            // does not stop, so every matching row gets clicked.
            if (friends.getItemAtPosition(i).toString().equals(carol.nickName)) {
                // The row's id is passed as its position, and no row view is given.
                friends.performItemClick(null, i, i);
            }
        }
        ViewGroup bar = (ViewGroup) cards.getChildAt(0);
        // The bar's last child is tapped to act on the selection; the card then goes out as the
        // packet Bob's phone takes next with argument 8.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        ChatMessagePacket card = bobPhone.next(8);
        longPress(chat, carol.nickName, R.id.chat_from_warp_view);
        choose("A02_04_L106");
        // Bob's notice carries, as its content, the packet id of the message taken back. This is
        // how the other side finds the row to change.
        assertEquals("Bob is told", card.getPacketId(), bobPhone.next(XmppMessage.TYPE_202_MSG_RECALL_MY).getContent());
        assertTrue(server().store().messages.byId(card.getMessageId()).recalled);
        // The local row keeps its packet id but changes type, so the chat can draw it as a
        // withdrawn notice instead of the card.
        assertEquals(XmppMessage.TYPE_202_MSG_RECALL_MY, ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, card.getPacketId()).getType());
        waitUntil("the row says it was taken back", () ->
                AccountJobs.findText(chat.getWindow().getDecorView(), InternationalizationHelper.getString("JX_AlreadyWithdraw")) != null);

        // Bob takes his message back
        bobPhone.send(me.userId, XmppMessage.TYPE_202_MSG_RECALL_MY, copyMe.getPacketId());
        // The same protocol runs the other way: Bob sends the recall type with copyMe's packet id
        // as content, and my stored row for that id must switch to the recall type.
        waitUntil("Bob's message taken back here", () ->
                ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, copyMe.getPacketId()).getType() == XmppMessage.TYPE_202_MSG_RECALL_MY);
    }

    /** Ticks (or unticks) the multi-select box of the row that shows text. */
    private static void tick(Activity chat, String text) {
        waitUntil("\"" + text + "\" shown", () -> AccountJobs.findText(chat.getWindow().getDecorView(), text) != null);
        View v = AccountJobs.findText(chat.getWindow().getDecorView(), text);
        // Same upward walk as in longPress, but it stops at the row holding the multi-select check
        // box, which only exists once multi-select is on.
        while (v.findViewById(R.id.delete_check_box) == null) {
            v = (View) v.getParent();
        }
        tap(v.findViewById(R.id.delete_check_box));
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp") // the chat's rows all shown
    public void multiSelectDeleteAndABurnAfterReadingText() throws Exception {
        usersAndFriendBob();
        logIn();
        ChatActivity chat = openChatFromContacts(bob);
        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);
        java.util.Map<String, ChatMessagePacket> sent = new java.util.HashMap<>();
        for (String text : new String[]{"keep this", "first to go", "second to go"}) {
            bottom.getmChatEdit().setText(text);
            tap(AccountJobs.findText(bottom, InternationalizationHelper.getString("JX_Send")));
            // Each send is paired with the packet Bob receives, so the server ids of each text can
            // be looked up later.
            sent.put(text, bobPhone.next(1));
        }
        bobPhone.send(me.userId, 1, "pick some");

        // long press → multi-select; "keep this" ticked by mistake and unticked; delete
        longPress(chat, "pick some", R.id.chat_to_warp_view);
        choose("A02_04_L179");
        // Ticks toggle. "keep this" is tapped twice and ends unticked, while "first to go" and
        // "second to go" are tapped once each. So exactly two messages are deleted.
        for (String text : new String[]{"first to go", "keep this", "second to go", "keep this"}) {
            tick(chat, text);
        }
        // The delete button sits in the popup shown while multi-select is on, read as the latest
        // popup window.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_text_view));
        AccountJobs.runStartedService(com.zenbevel.ichat.xmpp.ProcessorService.class); // the chat's filter, at its opening
        AccountJobs.runStartedService(com.zenbevel.ichat.xmpp.ProcessorService.class); // the delete
        Messages messages = server().store().messages;
        // Both removed messages are checked in one condition, so the wait ends only when the
        // server has dropped the pair.
        waitUntil("gone from my history at the stand-in", () -> !messages.between(me.userId, bob.userId).contains(messages.byId(sent.get("first to go").getMessageId()))
                && !messages.between(me.userId, bob.userId).contains(messages.byId(sent.get("second to go").getMessageId())));
        // The unticked message must still be in my server history; this proves the double tap
        // really cleared its tick.
        assertTrue(messages.between(me.userId, bob.userId).contains(messages.byId(sent.get("keep this").getMessageId())));
        for (ChatMessagePacket m : sent.values()) {
            assertTrue("Bob keeps it", messages.between(bob.userId, me.userId).contains(messages.byId(m.getMessageId())));
        }
        for (String text : new String[]{"first to go", "second to go"}) {
            assertNull(ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, sent.get(text).getPacketId()));
            assertNull(text + " gone from the chat", AccountJobs.findText(chat.getWindow().getDecorView(), text));
        }
        // isShown also needs every ancestor to be visible, so this checks that the row survives on
        // screen and not just in the view tree.
        assertTrue(AccountJobs.findText(chat.getWindow().getDecorView(), "keep this").isShown());

        // burn after reading: the title's "more", its row, the tip; the row ticked then; a text sent (the other side's
        // burn text opened: ChatActivityTest.aLinkAndABurnAfterReadingTextOpened)
        View more = ((ViewGroup) chat.findViewById(R.id.layout_title_right)).getChildAt(3);
        String burn = InternationalizationHelper.getString("JX_ReadDeleteTip");
        tap(more);
        tap(AccountJobs.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), burn));
        // The tip dialog must be confirmed before the mode takes effect; the key names the
        // confirming button.
        tap(AccountJobs.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), InternationalizationHelper.getString("A01_03_B006")));
        tap(more);
        // Reopening the menu shows the same title prefixed with a check mark and a space, which is
        // how the test reads the ticked state.
        assertNotNull("ticked", AccountJobs.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "\u2713 " + burn));
        // Dismissed by hand, because the popup would otherwise stay open over the input.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        bottom.getmChatEdit().setText("burn after reading");
        tap(AccountJobs.findText(bottom, InternationalizationHelper.getString("JX_Send")));
        // The next text after the mode is on reaches Bob with its read-and-delete flag set to 1.
        assertEquals("flagged at Bob's phone", 1, bobPhone.next(1).getIsReadDel());
    }

    /** Long press on the message, forward, "send to friend", then this way (one by one, combined): the forward picker. */
    private static InstantMessageActivity forward(ChatActivity chat, String text, String wayKey) {
        // Each call starts from the long-press popup of the message, so the chat must still be
        // open and the message shown.
        longPress(chat, text, R.id.chat_to_warp_view);
        choose("A02_04_L026");
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.send_to_friend_layout));
        // The way is found by its localized label in the latest dialog, and its parent is tapped
        // because the label's parent is the clickable row.
        View way = AccountJobs.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), InternationalizationHelper.getString(wayKey));
        tap((View) way.getParent());
        // The picker is the InstantMessageActivity the chat started next; AccountJobs.open brings
        // it up from that intent.
        return AccountJobs.open(InstantMessageActivity.class, AccountJobs.nextStarted(chat, InstantMessageActivity.class));
    }

    @Test
    public void forwardedToTwoFriendsOneByOneAndCombined() throws Exception {
        usersAndFriendBob();
        Account carol = user("carol");
        Account dave = user("dave");
        befriend(carol);
        befriend(dave);
        logIn();
        PeerClient carolPhone = PeerClient.logIn(server(), carol);
        PeerClient davePhone = PeerClient.logIn(server(), dave);
        ChatActivity chat = openChatFromContacts(bob);
        ChatMessagePacket secret = bobPhone.message(me.userId, 1, "burn me");
        // The flag is set on the packet before it is sent, so my copy arrives as a read-and-delete
        // message.
        secret.setIsReadDel(1);
        bobPhone.send(secret);
        bobPhone.send(me.userId, 1, "Bring the blue tarp");

        // The press goes on the text view, not on the wrapping row as elsewhere in this file.
        longPress(chat, "burn me", R.id.chat_to_text);
        choose("A02_04_L026");
        // Forwarding such a message is stopped before the picker, with a toast instead.
        assertEquals("burn after reading: refused", InternationalizationHelper.getString("A02_04_L167"), AccountJobs.latestToast());

        forwardWithPicker(forward(chat, "Bring the blue tarp", "A02_04_L267"), carol, dave);
        assertEquals("Bring the blue tarp", carolPhone.next(1).getContent());
        assertEquals("Bring the blue tarp", davePhone.next(1).getContent());
        // Each friend's server history with me holds exactly one message, so a forward to several
        // friends must not send duplicates.
        assertEquals("one copy each", 1, server().store().messages.between(me.userId, carol.userId).size());
        assertEquals("one copy each", 1, server().store().messages.between(me.userId, dave.userId).size());
        // After a forward the chat finishes, so the next forward needs a new ChatActivity opened
        // from the main screen.
        assertTrue("the chat closes", chat.isFinishing());

        tap(onTop(R.id.ll_send_message));
        chat = AccountJobs.open(ChatActivity.class, AccountJobs.nextStarted(main, ChatActivity.class));
        forwardWithPicker(forward(chat, "Bring the blue tarp", "A02_04_L268"), carol);
        // The second way sends one packet whose content is JSON. title holds Bob's nickname and
        // record is an array whose first entry holds the forwarded text.
        com.alibaba.fastjson.JSONObject combined = com.alibaba.fastjson.JSON.parseObject(carolPhone.next(29).getContent());
        assertEquals(bob.nickName, combined.getString("title"));
        assertEquals("Bring the blue tarp", combined.getJSONArray("record").getJSONObject(0).getString("content"));
        // The extra phones are closed at the end; the inherited bobPhone is left alone.
        carolPhone.close();
        davePhone.close();
    }

    @Test
    public void quoteTranslateAndShareOneMessage() throws Exception {
        usersAndFriendBob();
        logIn();
        ChatActivity chat = openChatFromContacts(bob);
        bobPhone.send(me.userId, 1, "Bring the blue tarp");

        longPress(chat, "Bring the blue tarp", R.id.chat_to_warp_view);
        choose("A02_04_L108");
        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);
        // The quote text is built as sender nickname, colon, then the quoted message, with no
        // space. Here that gives Bob's nickname followed by ":Bring the blue tarp".
        String quote = bob.nickName + ":Bring the blue tarp";
        assertNotNull("the quote above the input", AccountJobs.findText(bottom, quote));
        bottom.getmChatEdit().setText("Packed it already");
        tap(AccountJobs.findText(bottom, InternationalizationHelper.getString("JX_Send")));
        ChatMessagePacket reply = bobPhone.next(1);
        assertEquals("Packed it already", reply.getContent());
        // The quote travels in its own field of the packet, apart from the reply's content.
        assertEquals(quote, reply.getContentYinyong());
        // Sending clears the quote, so the view above the input is GONE and a later text goes out
        // unquoted.
        assertEquals(View.GONE, bottom.getQuoteView().getVisibility());
        assertEquals(quote, ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, reply.getPacketId()).getContentYinyong());
        // At the server the quote is only checked as a substring of the stored body.
        assertTrue(server().store().messages.byId(reply.getMessageId()).body.contains(quote));
        row(chat, R.id.chat_warp_text_yinyong, quote);

        longPress(chat, "Bring the blue tarp", R.id.chat_to_warp_view);
        choose("A03_02_L065");
        LangSelectListActivity languages = AccountJobs.open(LangSelectListActivity.class, AccountJobs.nextStarted(chat, LangSelectListActivity.class));
        ListView list = ((PullToRefreshSlideListView) languages.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The row at position 1 is picked, with the id the adapter gives for it; any language
        // serves, as the check below only needs some result.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        waitUntil("translated at the stand-in", () -> !server().store().translations.of(me.userId).isEmpty());
        // The first translation the server stored for me is read back. It must end with the
        // original text, after a fixed prefix the server adds.
        String translated = server().store().translations.of(me.userId).get(0).result;
        assertTrue(translated, translated.startsWith("[stand-in ") && translated.endsWith("Bring the blue tarp"));
        row(chat, R.id.chat_to_text_lang, translated);

        longPress(chat, "Bring the blue tarp", R.id.chat_to_warp_view);
        choose("A02_04_L110");
        // Sharing starts a system chooser. The text is found in the chooser's wrapped
        // EXTRA_INTENT, not on the chooser itself.
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Bring the blue tarp", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The screen on top of the main screen once it is of this class. */
    private <T extends EasyFragment> T screen(Class<T> type) {
        // Waits for both the right class and the resumed state, since a fragment that is still
        // starting may have no view to search yet.
        waitUntil(type.getSimpleName(), () -> type.isInstance(main.getCurrentFragment()) && main.getCurrentFragment().isResumed());
        return type.cast(main.getCurrentFragment());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Only rows that fit the 480 by 800 area get view holders, so
        // findViewHolderForAdapterPosition returns null for rows past it. The list is returned so
        // the call can be chained.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void searchAcrossChatsAndInAChatAndForward() throws Exception {
        usersAndFriendBob();
        Account carol = user("carol");
        befriend(carol);
        logIn();
        PeerClient carolPhone = PeerClient.logIn(server(), carol);
        bobPhone.send(me.userId, 1, "the quick brown fox");
        bobPhone.send(me.userId, 1, "something else");
        // The picture and the PDF are uploaded for Bob first. Their messages carry what bobUploads
        // returns, which the later assertion compares with the forwarded content.
        ChatMessagePacket picture = bobPhone.message(me.userId, 2, bobUploads(new File(AccountJobs.writePicture("fox.jpg", Color.YELLOW))));
        bobPhone.send(picture);
        ChatMessagePacket notes = bobPhone.message(me.userId, 9, bobUploads(file("fox.pdf", "about foxes")));
        notes.setFileName("fox.pdf");
        bobPhone.send(notes);
        // The PDF message is awaited; the picture of the grid below must be stored by then too.
        waitUntil("Bob's messages stored", () -> ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, notes.getPacketId()) != null);

        // across the chats: the messages tab's search field
        ListView conversations = conversations();
        ((EditText) conversations.findViewById(R.id.t_fragment_search_edit)).setText("brown");
        // Typing "brown" filters the messages tab; only Bob's chat holds a match, so the list less
        // its headers counts 1.
        int hit = position(conversations, bob.userId);
        assertEquals("one chat holds it", 1, conversations.getCount() - conversations.getHeaderViewsCount());
        conversations.performItemClick(null, hit, conversations.getItemIdAtPosition(hit));
        Intent fromTheTab = AccountJobs.nextStarted(main, ChatActivity.class);
        // The "isserch" extra tells the chat it was opened from a search hit.
        assertTrue(fromTheTab.getBooleanExtra("isserch", false));

        // in Bob's chat: the person's screen, the chat's records
        openPerson(bob);
        tap(onTop(R.id.civ_get_chat_content));
        TSearchChatContentFragment search = screen(TSearchChatContentFragment.class);
        ((EditText) search.getTitleContentView().findViewById(R.id.et_search)).setText("quick");
        RecyclerView found = laidOut(search.getView().findViewById(R.id.rc_search));
        // "quick" appears only in Bob's first text, so exactly one result is expected.
        assertEquals(1, found.getAdapter().getItemCount());
        tap(found.findViewHolderForAdapterPosition(0).itemView);
        Intent atTheMessage = AccountJobs.nextStarted(main, ChatActivity.class);
        assertTrue("the chat opens at the message", atTheMessage.getBooleanExtra("isserch", false));
        // The chat opened at the hit also gets Bob's id under "userId".
        assertEquals(bob.userId, atTheMessage.getStringExtra("userId"));

        ((EditText) search.getTitleContentView().findViewById(R.id.et_search)).setText("");
        // The file tab is tapped on the current search fragment, fetched again through screen so
        // that it is resumed.
        tap(screen(TSearchChatContentFragment.class).getView().findViewById(R.id.tv_file));
        TChatContentFileFragment files = screen(TChatContentFileFragment.class);
        waitUntil("the file listed", () -> AccountJobs.findText(files.getView(), "fox.pdf") != null);
        // Back returns to the search fragment, which screen waits for before the picture tab is
        // tapped.
        main.onBackPressed();
        tap(screen(TSearchChatContentFragment.class).getView().findViewById(R.id.tv_pic));
        TChatContentImgVideoFragment pictures = screen(TChatContentImgVideoFragment.class);
        RecyclerView grid = laidOut(pictures.getView().findViewById(com.zenbevel.base.R.id.rc));
        assertEquals("the picture listed", 1, grid.getAdapter().getItemCount());

        // forwarded to Carol: select, share one by one, the forward picker
        tap(pictures.getTitleContentView().findViewById(R.id.t_title_right_text_view));
        // laidOut runs again before the holder is read, so that row 0 has a view after the title
        // tap.
        laidOut(grid).findViewHolderForAdapterPosition(0).itemView.performClick();
        tap(pictures.getView().findViewById(R.id.btn_share));
        // The popup's one-by-one row is clicked directly, without tap.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.onebyone_layout).performClick();
        forwardWithPicker(AccountJobs.open(InstantMessageActivity.class, AccountJobs.nextStarted(main, InstantMessageActivity.class)), carol);
        ChatMessagePacket forwarded = carolPhone.next(2);
        // The forwarded picture keeps Bob's content but shows me as its sender.
        assertEquals(picture.getContent(), forwarded.getContent());
        assertEquals(me.userId, forwarded.getFromUserId());
        carolPhone.close();
    }

    @Test
    public void aPictureSharedFromAnotherApp() throws Exception {
        usersAndFriendBob();
        Account carol = user("carol");
        befriend(carol);
        logIn();
        PeerClient carolPhone = PeerClient.logIn(server(), carol);
        // Storage and media permissions are all granted so that the share flow can read the file
        // under both old and new permission models.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // in the shared storage, where another app keeps it
        File photo = new File(Environment.getExternalStorageDirectory(), "holiday.jpg");
        // The picture is copied into external storage and shared as a file Uri, so the app must
        // read it from there and not from its own files.
        java.nio.file.Files.copy(new File(AccountJobs.writePicture("holiday.jpg", Color.CYAN)).toPath(), photo.toPath());
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo))
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        WelcomeActivity welcome = AccountJobs.open(WelcomeActivity.class, share);
        ShareDataActivity shareScreen = AccountJobs.open(ShareDataActivity.class, AccountJobs.nextStarted(welcome, ShareDataActivity.class));
        tap(shareScreen.findViewById(R.id.share_data_send_friend_view));
        forwardWithPicker(AccountJobs.open(InstantMessageActivity.class, AccountJobs.nextStarted(shareScreen, InstantMessageActivity.class)), bob, carol);
        for (PeerClient phone : new PeerClient[]{bobPhone, carolPhone}) {
            ChatMessagePacket got = phone.next(2);
            // Each friend gets a picture message whose content is the upload's URL. The stored
            // file's byte count must equal the shared file's length, so the whole file was sent.
            assertEquals("the shared picture, uploaded", photo.length(), server().store().files.byUrl(got.getContent()).bytes.length);
        }
        carolPhone.close();
    }

    /** Another app shares styled text (a Spanned, not a String): it reaches the friend as text. */
    @Test
    public void aStyledTextSharedFromAnotherApp() throws Exception {
        usersAndFriendBob();
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        android.text.SpannableString styled = new android.text.SpannableString("Bold words to share");
        // The bold span covers indexes 0 to 4, the word "Bold"; the plain text must still arrive
        // whole with no styling.
        styled.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, 4, 0);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, styled)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        WelcomeActivity welcome = AccountJobs.open(WelcomeActivity.class, share);
        ShareDataActivity shareScreen = AccountJobs.open(ShareDataActivity.class, AccountJobs.nextStarted(welcome, ShareDataActivity.class));
        tap(shareScreen.findViewById(R.id.share_data_send_friend_view));
        forwardWithPicker(AccountJobs.open(InstantMessageActivity.class, AccountJobs.nextStarted(shareScreen, InstantMessageActivity.class)), bob);
        // Bob must receive exactly the characters of the shared text, as a plain text message.
        assertEquals("the shared text", "Bold words to share", bobPhone.next(1).getContent());
    }

    @Test
    public void aGroupStartedFromTheChat() throws Exception {
        usersAndFriendBob();
        Account carol = user("carol");
        befriend(carol);
        logIn();
        ChatActivity chat = openChatFromContacts(bob);
        AccountJobs.runStartedService(com.zenbevel.ichat.xmpp.ProcessorService.class); // the chat's filter, at its opening
        // the title's "more", "start a group": the friends to pick, Bob and me ticked already
        tap(((ViewGroup) chat.findViewById(R.id.layout_title_right)).getChildAt(3));
        // The id used here is btn_send_picture, yet it is the popup entry that starts a group from
        // the chat.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_send_picture));
        SelectContactsActivity pick = AccountJobs.open(SelectContactsActivity.class, AccountJobs.nextStarted(chat, SelectContactsActivity.class));
        tap(pick.findViewById(R.id.ok_btn));
        // OK with no further pick is refused with a toast, and no room is created for me at the
        // server.
        assertEquals("nobody picked", InternationalizationHelper.getString("must_select_a_friend"), AccountJobs.latestToast());
        assertTrue(server().store().rooms.of(me.userId).isEmpty());

        ListView friends = pick.findViewById(R.id.list_view);
        int at = position(friends, carol.userId);
        // As above, the row's position also serves as its id in performItemClick.
        friends.performItemClick(null, at, at);
        tap(pick.findViewById(R.id.ok_btn));
        Intent groupChat = AccountJobs.nextStarted(pick, MucChatActivity.class);
        Rooms.Room room = server().store().rooms.of(me.userId).get(0);
        assertEquals(me.userId, room.ownerId);
        assertTrue(room.memberIds().containsAll(java.util.Arrays.asList(bob.userId, carol.userId)));
        // The group chat is opened with the room's jid as "userId". The local friend entry under
        // that jid records the server's room id.
        assertEquals(room.jid, groupChat.getStringExtra("userId"));
        assertEquals(room.id, FriendDao.getInstance().getFriend(me.userId, room.jid).getRoomId());
        MucChatActivity group = AccountJobs.open(MucChatActivity.class, groupChat);
        assertEquals(room.name, ((TextView) group.findViewById(R.id.tv_title_center)).getText().toString());
        AccountJobs.runStartedService(com.zenbevel.ichat.xmpp.ProcessorService.class); // the group chat's filter

        // a text and a picture of the gallery reach Bob's and Carol's phones, the room keeps them
        PeerClient carolPhone = PeerClient.logIn(server(), carol);
        ChatBottomView bottom = group.findViewById(R.id.chat_bottom_view);
        bottom.getmChatEdit().setText("hello both");
        tap(AccountJobs.findText(bottom, InternationalizationHelper.getString("JX_Send")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bottom.findViewById(R.id.im_photo_layout).performClick();
        // The gallery picker's result is fed back by hand: one written picture path under
        // "select_result", as PhotoPickerActivity would return it.
        shadowOf(group).receiveResult(shadowOf(group).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(AccountJobs.writePicture("team.jpg", Color.GREEN)))));
        // A one-element array holds the packet id, since the waiting lambda below can only read
        // effectively final locals.
        String[] hello = new String[1];
        for (PeerClient phone : new PeerClient[]{bobPhone, carolPhone}) {
            GroupChatMessagePacket text = inRoom(phone, 1);
            assertEquals("hello both", text.getContent());
            // Both phones receive the same packet, so the id kept from the last loop pass is the
            // one to check.
            hello[0] = text.getPacketId();
            GroupChatMessagePacket picture = inRoom(phone, 2);
            assertEquals("image/jpeg", server().store().files.byUrl(picture.getContent()).contentType);
            // The room's stored messages are matched by substring, here by the picture packet's
            // id.
            assertTrue(room.messages.stream().anyMatch(kept -> kept.contains(picture.getPacketId())));
        }
        // Checked once outside the loop, as the text is stored in the room only once.
        assertTrue(room.messages.stream().anyMatch(kept -> kept.contains("hello both")));

        // multi-select: my text deleted from my history of the room, the others keep it
        longPress(group, "hello both", R.id.chat_from_warp_view);
        choose("A02_04_L179");
        tick(group, "hello both");
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_text_view));
        AccountJobs.runStartedService(com.zenbevel.ichat.xmpp.ProcessorService.class);
        // Deletion in a room is per member: my record lists the packet id as deleted while Bob's
        // record does not.
        waitUntil("gone from my history of the room", () -> room.member(me.userId).deleted.contains(hello[0]));
        assertFalse(room.member(bob.userId).deleted.contains(hello[0]));
        carolPhone.close();
    }

    /** The next message of the room of this type that reaches a phone (the others are passed over). */
    private static GroupChatMessagePacket inRoom(PeerClient phone, int type) throws InterruptedException {
        GroupChatMessagePacket m;
        // Other room packets reaching the phone before the wanted type are read and dropped. The
        // loop only ends once next returns a packet of the given type.
        do {
            m = phone.next(GroupChatMessagePacket.class);
        } while (m.getType() != type);
        return m;
    }

    /** The settings' display page (me tab's settings, "general"), as the settings screen opens it. */
    private TGeneralPageDisplayFragment displaySettings() {
        // Opening the settings fragment by its code is asynchronous, so the looper is drained
        // before the general entry is tapped.
        main.openFragment(GarlaFenTrancode.t_code_me_setting, new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.getCurrentFragment().getView().findViewById(R.id.civ_common));
        return screen(TGeneralPageDisplayFragment.class);
    }

    private static float textSize(ChatActivity chat, String text) {
        waitUntil("\"" + text + "\" shown", () -> AccountJobs.findText(chat.getWindow().getDecorView(), text) != null);
        // getTextSize returns pixels, so the before and after values can be compared directly.
        return AccountJobs.findText(chat.getWindow().getDecorView(), text).getTextSize();
    }

    @Test
    public void chatBackgroundFontSizeAndTranslationLanguage() throws Exception {
        usersAndFriendBob();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn();
        bobPhone.send(me.userId, 1, "how big is this");
        // The size is measured under the default font setting, before any change.
        float before = textSize(openChatFromContacts(bob), "how big is this");

        // background: a picture of the gallery, uploaded and kept for the chats
        tap(displaySettings().getView().findViewById(R.id.civ_chat_bg));
        TChangeChatBackFragment background = screen(TChangeChatBackFragment.class);
        tap(background.getView().findViewById(R.id.tv_album));
        String picture = AccountJobs.writePicture("sunset.jpg", Color.MAGENTA);
        shadowOf(main).receiveResult(AccountJobs.nextStarted(main, PhotoPickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picture))));
        // The background's path is kept in preferences under my user id followed by "ChangeChat".
        assertEquals(picture, PreferenceUtils.getString(main, me.userId + "ChangeChat"));
        // The upload counts as done once the server holds any file below my user's folder.
        waitUntil("the background uploaded", () -> !server().store().files.below("files/u/" + me.userId).isEmpty());

        // font size: the largest step, confirmed; the main screen starts anew
        main.onBackPressed();
        tap(screen(TGeneralPageDisplayFragment.class).getView().findViewById(R.id.civ_font));
        TFontSizeFragment font = screen(TFontSizeFragment.class);
        View slider = font.getView().findViewById(R.id.t_fontsize_msg_set_view);
        // A single down event one pixel inside the slider's right edge selects its last step,
        // which the next confirm stores as position 5.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, 1, 0));
        tap(font.getTitleContentView().findViewById(R.id.t_title_right_text_view));
        tap(AccountJobs.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), InternationalizationHelper.getString("A01_03_B006")));
        assertEquals(5, AppconfigSp.getInstance(main).getTYFontSizePosition());
        // Confirming the font size starts a new main screen, so the inherited main is replaced
        // before later helpers use it.
        main = AccountJobs.openMain(AccountJobs.nextStarted(main, GarlaFenMainActivity.class));
        ChatActivity chat = openChatFromContacts(bob);
        // The same message must now be drawn larger than the size read before the change.
        assertTrue("larger text in the chat", textSize(chat, "how big is this") > before);
        // The background is loaded apart from the layout, so the drawable is awaited.
        waitUntil("the background shown", () -> ((ImageView) chat.findViewById(R.id.chat_bg)).getDrawable() != null);

        // the chat's translation language: the title's translate button, a language
        View translate = ((ViewGroup) chat.findViewById(R.id.layout_title_right)).getChildAt(2);
        tap(translate);
        LangSelectListActivity languages = AccountJobs.open(LangSelectListActivity.class, AccountJobs.nextStarted(chat, LangSelectListActivity.class));
        ListView list = ((PullToRefreshSlideListView) languages.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertTrue("languages listed", list.getCount() > 1);
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        // Draining the looper lets the result of the language screen reach the chat before the tag
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the chat translates", 1, translate.getTag());
    }

    @Test
    public void anEmptyTextAndAFriendWhoBlockedMe() throws Exception {
        usersAndFriendBob();
        // Bob logs in again here, so the blacklist request below is made in his name.
        bobPhone = PeerClient.logIn(server(), bob);
        bobPhone.post(server(), "friends/blacklist/add", "toUserId", me.userId);
        logIn();
        ChatActivity chat = openChatFromContacts(bob);
        ChatBottomView bottom = chat.findViewById(R.id.chat_bottom_view);

        // Text of only spaces must not be sent.
        bottom.getmChatEdit().setText("   ");
        TextView send = AccountJobs.findText(bottom, InternationalizationHelper.getString("JX_Send"));
        // The send control may be absent while the text is blank, so it is only tapped when found.
        if (send != null) {
            tap(send);
        }
        assertNull("an empty text is not sent", ChatMessageDao.getInstance().getLastChatMessage(me.userId, bob.userId));

        bottom.getmChatEdit().setText("hello?");
        tap(AccountJobs.findText(bottom, InternationalizationHelper.getString("JX_Send")));
        // Sending to a friend who blocked me ends in this toast, and no message is stored at the
        // server.
        assertEquals("the app's answer", InternationalizationHelper.getString("A02_01_L178"), AccountJobs.latestToast());
        assertTrue("nothing reached the stand-in", server().store().messages.between(me.userId, bob.userId).isEmpty());
    }

    /** In the forward picker: several at once, these friends, send. */
    private static void forwardWithPicker(InstantMessageActivity picker, Account... to) {
        // The right title control is tapped twice: once to allow several at once, and again after
        // picking to open the popup whose send button sends to all picked.
        tap(picker.findViewById(R.id.tv_title_right));
        for (Account a : to) {
            pick(picker, a);
        }
        tap(picker.findViewById(R.id.tv_title_right));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps this friend's row in the forward picker. */
    private static void pick(InstantMessageActivity picker, Account a) {
        // The list is laid out before each search, so every row that fits has a view holder to
        // read.
        RecyclerView friends = laidOut(picker.findViewById(R.id.lv_recently_message));
        for (int i = 0; i < friends.getAdapter().getItemCount(); i++) {
            View row = friends.findViewHolderForAdapterPosition(i).itemView;
            // Rows are matched by the nickname text. The loop does not stop at the first match, so
            // every row with that nickname is clicked.
            if (a.nickName.contentEquals(((TextView) row.findViewById(R.id.nick_name_tv)).getText())) {
                row.findViewById(R.id.ll_root).performClick();
            }
        }
    }

    /** The profile's title "more" (once the person's details came), "send business card": the forward picker. */
    private static InstantMessageActivity sendCardFrom(BasicInfoActivity profile) {
        // The title's right control only shows once the profile has loaded the person's details; a
        // tap before that would miss.
        waitUntil("the person's details", () -> profile.findViewById(R.id.iv_title_right).isShown());
        tap(profile.findViewById(R.id.iv_title_right));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.send_card_view));
        return AccountJobs.open(InstantMessageActivity.class, AccountJobs.nextStarted(profile, InstantMessageActivity.class));
    }

    /**
     * Bob's card sent from his profile to Carol. The single chat hides its rows' avatars (ChatContentView
     * shows them in groups alone), so the profile is reached where the app opens it for a friend: nearby people.
     */
    @Test
    public void bobsCardSentFromHisProfileToCarol() throws Exception {
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        // Both points share one longitude and differ by 0.009 degrees of latitude, about one
        // kilometre, so Bob counts as nearby.
        here.setLatitude(-31.9523);
        here.setLongitude(115.8613);
        com.zenbevel.ichat.ui.groupchat.GroupJobs.locatedAt(here);
        usersAndFriendBob();
        Account carol = user("carol");
        befriend(carol);
        logIn();
        bobPhone.post(server(), "nearby/user", "latitude", "-31.9433", "longitude", "115.8613");
        // The try-with-resources closes Carol's phone even when an assertion fails.
        try (PeerClient carolPhone = PeerClient.logIn(server(), carol)) {
            // find → nearby people → Bob: his profile
            tap(AccountJobs.findText(main.getWindow().getDecorView(), com.garlafen.common.db.InternationalizationHelper.getString("JXMainViewController_Find")));
            tap(onTop(R.id.t_find_vertical_strange_friend_layout));
            NearPersonActivity near = AccountJobs.open(NearPersonActivity.class, AccountJobs.nextStarted(main, NearPersonActivity.class));
            RecyclerView nearby = near.findViewById(R.id.fragment_list_recyview);
            // Exactly one person is expected nearby, so row 0 is Bob.
            waitUntil("Bob nearby", () -> nearby.getChildCount() == 1);
            tap(nearby.getChildAt(0).findViewById(R.id.ll_nearby_grid_root));
            BasicInfoActivity profile = AccountJobs.open(BasicInfoActivity.class, AccountJobs.nextStarted(near, BasicInfoActivity.class));

            // Bob's card to Carol, tapped alone: her chat opens and sends it
            InstantMessageActivity picker = sendCardFrom(profile);
            // Without the multi-select taps, picking Carol and sending starts the main screen,
            // which opens her chat to send the card.
            pick(picker, carol);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_send).performClick();
            GarlaFenMainActivity opened = AccountJobs.open(GarlaFenMainActivity.class, AccountJobs.nextStarted(picker, GarlaFenMainActivity.class));
            ChatActivity toCarol = AccountJobs.open(ChatActivity.class, AccountJobs.nextStarted(opened, ChatActivity.class));
            ChatMessagePacket card = carolPhone.next(8);
            assertEquals("the card names Bob", bob.userId, card.getObjectId());
            assertEquals(bob.nickName, card.getContent());
            assertEquals(me.userId, card.getFromUserId());
            // One card is stored, so the second attempt below can be checked against this count.
            assertEquals(1, server().store().messages.between(me.userId, carol.userId).size());
            assertEquals(8, ChatMessageDao.getInstance().findMsgById(me.userId, carol.userId, card.getPacketId()).getType());
            row(toCarol, R.id.person_name, bob.nickName);

            // several at once, nobody picked: refused
            picker = sendCardFrom(profile);
            tap(picker.findViewById(R.id.tv_title_right));
            // The second tap finds nobody picked; the refusal toast formats its message with 1.
            tap(picker.findViewById(R.id.tv_title_right));
            assertEquals(String.format(InternationalizationHelper.getString("A02_02_L112"), 1), AccountJobs.latestToast());
            // Carol's history with me still holds just the first card.
            assertEquals(1, server().store().messages.between(me.userId, carol.userId).size());
        }
    }
}
