/*
 * Robolectric tests that drive the app's real screens against a server held in-process by
 * AccountJobs, checking both what the screens show and what the server's store keeps. meAndBob
 * creates two befriended accounts, logs the first in through LoginActivity and the data download,
 * and logs the second in on a PeerClient, which sends and receives messages on that friend's side.
 * openChatWithBob, longPressAndChoose and pickFromMyCollections act on a chat, and rows and shown
 * read the collection pages of the "me" tab. The fields me, bob, bobPhone, main and chatScreen are
 * set in that order by meAndBob and openChatWithBob, so a test must call meAndBob first. The
 * @After methods close every screen, the chat's lifecycle and the friend's phone.
 */
package com.zenbevel.ichat.ui.collection;

import static com.zenbevel.ichat.ui.account.AccountJobs.findText;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.utils.FileUtil;
import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.bean.LangBean;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.service.DownloadService;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.account.DataDownloadActivity;
import com.zenbevel.ichat.ui.account.LoginActivity;
import com.zenbevel.ichat.ui.dialog.CollectionConfirmView;
import com.zenbevel.ichat.ui.lang.LangSelectListActivity;
import com.zenbevel.ichat.ui.message.ChatActivity;
import com.zenbevel.ichat.ui.message.InstantMessageActivity;
import com.zenbevel.ichat.ui.message.PeerClient;
import com.zenbevel.ichat.ui.mucfile.MucFileDetails;
import com.zenbevel.ichat.view.PullToRefreshSlideListView;
import com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService;
import com.zenbevel.im.moss.packet.ChatMessagePacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import standin.server.store.Account;

/**
 * Collections (collected in a chat with Bob, a second user of the stand-in whose phone is a
 * PeerClient; listed, searched, opened and deleted from the "me" tab; sent back to a chat), a chat's
 * translation of Bob's messages, and downloads from the stand-in's file store (the about screen's
 * new version, the system download receiver).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CollectionJobsTest {

    @After
    public void closeScreens() {
        // Runs after each test so screens opened by one test do not carry over into the next.
        AccountJobs.closeAll();
    }

    /** Logs in and opens the "me" tab. */
    private static GarlaFenMainActivity openMe(Account user, String password) {
        // The app is launched before logging in by email, and openMain returns the main screen
        // that the login leads to.
        AccountJobs.launch();
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail(user.email, password));
        String me = InternationalizationHelper.getString("JX_My");
        // The tab label comes from the translation table, and TextUtils.isEmpty covers both null
        // and "", so a missing entry makes the test look for the literal label "ME".
        tap(findText(main.getWindow().getDecorView(), TextUtils.isEmpty(me) ? "ME" : me));
        return main;
    }

    /** The shown view with this id (screens under the top one keep theirs, hidden). */
    static View shown(View v, int id) {
        // Depth-first search in child order that returns the first match. isShown needs the view
        // and all its ancestors to be visible and attached, so a copy with the same id in a hidden
        // screen is skipped and its children are still searched. The result is null when nothing
        // matches.
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once
        // without a cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Set by meAndBob, and chatScreen by openChatWithBob. The fields stay null in tests that skip
     * those helpers, which is why the teardown below checks for null.
     */
    private Account me;
    private Account bob;
    private PeerClient bobPhone;
    private GarlaFenMainActivity main;
    private ActivityController<ChatActivity> chatScreen;

    @Before
    public void mediaPlayer() {
        // the device's player knows how long a voice message lasts
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void chatAndBobsPhone() {
        // Runs the chat's lifecycle through pause, stop and destroy. Tests that call
        // pickFromMyCollections have already stopped it and then restarted or resumed it, so it is
        // resumed again by the time this runs.
        if (chatScreen != null) {
            chatScreen.pause().stop().destroy();
        }
        if (bobPhone != null) {
            // Closing the friend's phone ends its session with the server.
            bobPhone.close();
        }
    }

    /**
     * Me and my friend Bob at the stand-in, Bob's phone online; I log in on LoginActivity (its
     * data download syncs my friends) and reach the main screen.
     */
    private void meAndBob(int n) throws InterruptedException {
        AccountJobs.launch();
        // n keeps each test's phone numbers and addresses apart (tests pass 1 to 5), so accounts
        // from different tests never share an id.
        me = AccountJobs.user("41234573" + n, "me" + n + "@example.com", "secret3");
        bob = AccountJobs.user("41234574" + n, "bob" + n + "@example.com", "secret3");
        bob.nickName = "Bob";
        // The friendship is made in the server's store before login, so the friend sync that
        // follows login already includes the friend.
        AccountJobs.server().store().friends.befriend(me.userId, bob.userId);
        LoginActivity login = AccountJobs.open(LoginActivity.class);
        // The country prefix is picked before the phone number is typed, so the number is read
        // under that prefix.
        tap(login.findViewById(R.id.tv_prefix));
        AccountJobs.pickCountry(login, "Australia  +61");
        ((EditText) login.findViewById(R.id.phone_numer_edit)).setText(me.telephone);
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret3");
        tap(login.findViewById(R.id.login_btn));
        // nextStarted returns the intent the login screen started for DataDownloadActivity, and
        // open brings that screen up from it.
        DataDownloadActivity download = AccountJobs.open(DataDownloadActivity.class, AccountJobs.nextStarted(login, DataDownloadActivity.class));
        // Under Robolectric a started service is only recorded, so the friend and group sync is
        // run here explicitly before the main screen is opened.
        AccountJobs.runStartedService(SyncGroupAndFriendIntentService.class);
        main = AccountJobs.openMain(AccountJobs.nextStarted(download, GarlaFenMainActivity.class));
        // The friend's phone logs in only after the server reports my IM session online, so its
        // messages come later than my session.
        waitUntil("the IM login", () -> AccountJobs.server().imSessions().isOnline(me.userId));
        bobPhone = PeerClient.logIn(AccountJobs.server(), bob);
    }

    /** Contacts tab, Bob's row, "send message" on his screen: the chat with him. */
    private ChatActivity openChatWithBob() {
        tap(findText(main.getWindow().getDecorView(), InternationalizationHelper.getString("PSMyViewController_MyFirend")));
        // The contacts fragment is found by its tag. Its pull-to-refresh container holds the
        // ListView with android.R.id.list.
        ListView friends = main.getSupportFragmentManager().findFragmentByTag("CONTACT").getView()
                .findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
        // A one-element array carries the found position out of the lambda, because a lambda can
        // only capture effectively final locals.
        int[] at = new int[1];
        waitUntil("Bob's row", () -> {
            for (int i = 0; i < friends.getCount(); i++) {
                // Items that are not Friend objects are skipped, and a row matches when its user
                // id equals the friend's.
                if (friends.getItemAtPosition(i) instanceof Friend && bob.userId.equals(((Friend) friends.getItemAtPosition(i)).getUserId())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        friends.performItemClick(null, at[0], friends.getItemIdAtPosition(at[0]));
        // Running the main looper lets the friend's profile screen appear before its "send
        // message" view is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        tap(shown(main.getWindow().getDecorView(), R.id.ll_send_message));
        // The chat is built from the intent the main screen started, and setup runs create, start
        // and resume. The controller is kept so the tests and the teardown can drive its lifecycle
        // later.
        chatScreen = Robolectric.buildActivity(ChatActivity.class, AccountJobs.nextStarted(main, ChatActivity.class)).setup();
        return chatScreen.get();
    }

    /** The address of a file Bob uploads as the app does (upload/v1), for a message of his. */
    private String bobUploads(File f) {
        // The upload is signed with the friend's user id and the token of the friend's phone
        // session, so the file is uploaded as the friend's.
        Map<String, String> params = new HashMap<>();
        params.put("userId", bob.userId);
        params.put("access_token", bobPhone.token);
        String answer = new UploadService().uploadFile(MyApplication.getInstance().getConfig().Upload_V1_URL, params,
                Collections.singletonList(f.getAbsolutePath()));
        // The answer's "data" object holds one array per kind of file. The first non-empty array's
        // first entry gives originalUrl. For example, a picture upload fills one array and leaves
        // the others empty. If every array is empty, get() throws and the test fails.
        return JSON.parseObject(answer).getJSONObject("data").values().stream().map(kind -> (JSONArray) kind)
                .filter(kind -> !kind.isEmpty()).findFirst().get().getJSONObject(0).getString("originalUrl");
    }

    /** A file of the app's storage with this content. */
    private static File file(String name, byte[] content) throws IOException {
        // The file goes in the app's external files folder. Files.write with no options creates
        // the file or truncates an existing one of the same name.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        Files.write(f.toPath(), content);
        return f;
    }

    /** Bob sends me a text, a picture, a voice message and a file, in this order. */
    private List<ChatMessagePacket> bobSendsFourKinds() throws IOException {
        List<ChatMessagePacket> sent = new ArrayList<>();
        // send builds and sends a packet in one step and returns it, so callers can compare its
        // packet id later.
        sent.add(bobPhone.send(me.userId, 1, "lunch at noon"));
        sent.add(bobPhone.send(me.userId, 2, bobUploads(new File(AccountJobs.writePicture("menu.jpg", Color.RED)))));
        // message builds the packet without sending it, so its length can be set before send goes
        // out.
        ChatMessagePacket voice = bobPhone.message(me.userId, 3, bobUploads(file("hello.amr", "#!AMR\n".getBytes(StandardCharsets.US_ASCII))));
        voice.setTimeLen(2);
        sent.add(bobPhone.send(voice));
        // The file size of 17 is the byte count of "%PDF-1.4 the plan": 8 bytes for "%PDF-1.4"
        // plus 9 for " the plan".
        ChatMessagePacket plan = bobPhone.message(me.userId, 9, bobUploads(file("plan.pdf", "%PDF-1.4 the plan".getBytes(StandardCharsets.US_ASCII))));
        plan.setFileName("plan.pdf");
        plan.setFileSize(17);
        sent.add(bobPhone.send(plan));
        return sent;
    }

    /** Long-presses the k-th of Bob's rows in the chat (scrolled to it) and picks the menu entry titled by key. */
    private static void longPressAndChoose(ChatActivity chat, int k, String key) {
        ListView rows = chat.findViewById(R.id.chat_content_view);
        List<View> bobs = new ArrayList<>();
        // Retried until k+1 of the friend's rows exist, since messages may still be arriving. The
        // list is cleared on each try so a retry does not count rows twice.
        waitUntil("Bob's row " + k, () -> {
            bobs.clear();
            // Scrolls to each position in turn and forces a measure and layout, so the row at p is
            // a laid-out child at index p minus the first visible position. Rows without
            // chat_to_warp_view are skipped. Example: for k=2 the scan stops at the third friend
            // row found.
            for (int p = 0; p < rows.getCount() && bobs.size() <= k; p++) {
                rows.setSelection(p);
                rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
                rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
                View row = rows.getChildAt(p - rows.getFirstVisiblePosition());
                View warp = row == null ? null : row.findViewById(R.id.chat_to_warp_view);
                if (warp != null) {
                    bobs.add(warp);
                }
            }
            return bobs.size() > k;
        });
        // The loop stops once the size reaches k+1, so the view at k is the last one added. That
        // is the row at the current selection, which is still laid out when pressed.
        bobs.get(k).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The long press opens a popup, and the shadow application hands back the latest one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView entries = menu.getContentView().findViewById(R.id.recyclerview);
        // A measure spec of 0 means UNSPECIFIED with size 0, so only the width is fixed. The
        // layout gives the entries 1000 by 400 pixels, which lets the RecyclerView create its
        // child rows.
        entries.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        entries.layout(0, 0, 1000, 400);
        String title = InternationalizationHelper.getString(key);
        for (int i = 0; i < entries.getChildCount(); i++) {
            // getText returns a CharSequence, so contentEquals compares the text and not the
            // object.
            if (title.contentEquals(((TextView) entries.getChildAt(i).findViewById(R.id.tv_title)).getText())) {
                entries.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no laid-out entry has the title.
        throw new AssertionError("no entry " + title + " in the menu");
    }

    @Test
    public void collectsFromAChatListsByKindSearchesOpensAndDeletes() throws Exception {
        meAndBob(1);
        List<ChatMessagePacket> sent = bobSendsFourKinds();
        ChatActivity chat = openChatWithBob();
        for (int k = 0; k < 4; k++) {
            // The entry keyed A02_05_L007 is the one after which the server's store gains a
            // collection item, as the wait below checks.
            longPressAndChoose(chat, k, "A02_05_L007");
            int kept = k + 1;
            // Waits for the count to reach k+1 before the next row is pressed, so each press is
            // seen as one more kept item. The count is copied into kept because the lambda needs
            // an effectively final value.
            waitUntil("collection " + kept + " kept", () -> AccountJobs.server().store().collections.of(me.userId).size() == kept);
        }
        List<standin.server.store.Collections.Item> kept = AccountJobs.server().store().collections.of(me.userId);
        // The store lists newest first. The file was collected last and the text first, so types
        // read 3, 4, 1, 5.
        assertEquals("file, voice, picture, text (newest first)", "3 4 1 5",
                kept.stream().map(i -> String.valueOf(i.type)).collect(Collectors.joining(" ")));
        // The item at index 3 is the oldest, the text, and it keeps the packet id of the first
        // message sent along with the sender's nickname.
        assertEquals(sent.get(0).getPacketId(), kept.get(3).msgId);
        assertEquals("Bob", kept.get(3).fromNickname);

        // me tab, my collections: a tab for each kind
        String meTab = InternationalizationHelper.getString("JX_My");
        tap(findText(main.getWindow().getDecorView(), TextUtils.isEmpty(meTab) ? "ME" : meTab));
        tap(shown(main.getWindow().getDecorView(), R.id.ll_collect));
        View screen = main.getWindow().getDecorView();
        TabLayout tabs = (TabLayout) shown(screen, R.id.tab_collection);
        // The waits in this test show the tab order: 0 for pictures, 1 for files, 2 for voice and
        // 3 for text, each holding one row here.
        waitUntil("the picture listed", () -> rows(screen).size() == 1 && shown(rows(screen).get(0), R.id.img_photo) != null);
        tabs.getTabAt(1).select();
        waitUntil("the file listed", () -> rows(screen).size() == 1 && findText(rows(screen).get(0), "plan.pdf") != null);
        tabs.getTabAt(2).select();
        waitUntil("the voice listed", () -> rows(screen).size() == 1 && shown(rows(screen).get(0), R.id.ll_voice) != null);
        // delete: the row's long press, "delete", confirmed
        rows(screen).get(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the row's long-press list leads to a confirmation dialog, whose positive
        // button deletes the item. In the later tests, item 0 leads to sharing.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String noVoices = InternationalizationHelper.getString("A05_01_L189");
        // After deletion the voice page still has one row, which shows the text keyed A05_01_L189
        // instead of a voice message.
        waitUntil("the voice removed", () -> rows(screen).size() == 1 && findText(rows(screen).get(0), noVoices) != null);
        // The server's store has also dropped the voice item, leaving the file, picture and text
        // newest first.
        assertEquals("file, picture, text", "3 1 5", AccountJobs.server().store().collections.of(me.userId).stream()
                .map(i -> String.valueOf(i.type)).collect(Collectors.joining(" ")));
        tabs.getTabAt(3).select();
        waitUntil("the text listed", () -> rows(screen).size() == 1 && findText(rows(screen).get(0), "lunch at noon") != null);

        // search: what the stand-in finds for the words typed, on the shown tab
        EditText search = (EditText) shown(screen, R.id.t_fragment_search_edit);
        // A term that does not match must clear the text row before a matching term brings it
        // back, which shows the list follows each search.
        search.setText("dinner");
        waitUntil("nothing found", () -> findText(screen, "lunch at noon") == null);
        search.setText("noon");
        waitUntil("the text found", () -> findText(screen, "lunch at noon") != null);

        // open: the file's row shows the file, whose download brings it from the stand-in
        tabs.getTabAt(1).select();
        waitUntil("the file listed", () -> rows(screen).size() == 1 && findText(rows(screen).get(0), "plan.pdf") != null);
        // Tapping the file row starts MucFileDetails, whose name field must show the file name
        // given when the friend sent it.
        tap(rows(screen).get(0));
        MucFileDetails details = AccountJobs.open(MucFileDetails.class, AccountJobs.nextStarted(main, MucFileDetails.class));
        assertEquals("plan.pdf", ((TextView) details.findViewById(R.id.item_file_name)).getText().toString());
    }

    @Test
    public void sendsACollectionToAChat() throws Exception {
        meAndBob(2);
        bobPhone.send(me.userId, 1, "the door code is 4711");
        ChatActivity chat = openChatWithBob();
        longPressAndChoose(chat, 0, "A02_05_L007");
        waitUntil("the text collected", () -> AccountJobs.server().store().collections.of(me.userId).size() == 1);

        // the chat's "collection" button: my collections to pick one from (MyCollection)
        chat.findViewById(R.id.im_work_layout).performClick();
        Intent pick = AccountJobs.nextStarted(chat, MyCollection.class);
        MyCollection mine = pickFromMyCollections(pick, "the door code is 4711");
        // the preview of what goes to Bob, sent
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals("the door code is 4711", ((TextView) preview.findViewById(R.id.text_content_view)).getText().toString());
        tap(preview.findViewById(R.id.send_view));
        // Sending from the preview finishes the picker, and its result code and intent are then
        // handed to the chat.
        assertTrue(mine.isFinishing());
        // The result reaches the chat while it is stopped, before start and resume. The next test
        // covers the other order.
        shadowOf(chat).receiveResult(pick, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        chatScreen.start().resume();
        // One second on the main looper lets delayed work run, so the message can be sent before
        // the friend's phone is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ChatMessagePacket arrived = bobPhone.next(1);
        assertEquals("the door code is 4711", arrived.getContent());
        // The packet that arrives on the friend's phone carries the collected text, with my user
        // id as the sender.
        assertEquals(me.userId, arrived.getFromUserId());
    }

    /** The same, in a phone's order: the chat back on screen (onRestart, onStart) gets the picker's answer, then resumes. */
    @Test
    public void aCollectionIsSentWhenTheAnswerComesAfterTheChatStarts() throws Exception {
        meAndBob(4);
        bobPhone.send(me.userId, 1, "the gate opens at nine");
        ChatActivity chat = openChatWithBob();
        longPressAndChoose(chat, 0, "A02_05_L007");
        waitUntil("the text collected", () -> AccountJobs.server().store().collections.of(me.userId).size() == 1);

        chat.findViewById(R.id.im_work_layout).performClick();
        Intent pick = AccountJobs.nextStarted(chat, MyCollection.class);
        MyCollection mine = pickFromMyCollections(pick, "the gate opens at nine");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.send_view));
        // restart runs onRestart and onStart, so here the result arrives between start and resume.
        chatScreen.restart();
        shadowOf(chat).receiveResult(pick, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        chatScreen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("the gate opens at nine", bobPhone.next(1).getContent());
    }

    @Test
    public void translatesTheFriendsMessagesIntoTheChosenLanguage() throws Exception {
        meAndBob(3);
        bobPhone.send(me.userId, 1, "hi");
        ChatActivity chat = openChatWithBob();
        // the chat's translate button (third in the title's right corner), the language list
        tap(((ViewGroup) chat.findViewById(R.id.layout_title_right)).getChildAt(2));
        LangSelectListActivity languages = AccountJobs.open(LangSelectListActivity.class, AccountJobs.nextStarted(chat, LangSelectListActivity.class));
        ListView list = ((PullToRefreshSlideListView) languages.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        int jp = 0;
        // Walks the list until it finds a LangBean of type "jp", skipping items of other classes.
        while (!(list.getItemAtPosition(jp) instanceof LangBean) || !"jp".equals(((LangBean) list.getItemAtPosition(jp)).getType())) {
            jp++;
        }
        list.performItemClick(null, jp, list.getItemIdAtPosition(jp));
        shadowOf(Looper.getMainLooper()).idle();

        // Sent after the language is chosen, so only this message is checked for a translation,
        // not the earlier "hi".
        ChatMessagePacket hello = bobPhone.send(me.userId, 1, "good morning");
        // The translation is first checked in the local message database, found by my id, the
        // friend's id and the packet id, and then on screen.
        waitUntil("the message translated", () -> {
            ChatMessage kept = ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, hello.getPacketId());
            return kept != null && kept.getTargetText() != null;
        });
        // This is the exact text the in-process server returns when translating "good morning"
        // into ja-JP.
        assertEquals("[stand-in ja-JP] good morning",
                ChatMessageDao.getInstance().findMsgById(me.userId, bob.userId, hello.getPacketId()).getTargetText());
        waitUntil("the translation shown", () -> findText(chat.getWindow().getDecorView(), "[stand-in ja-JP] good morning") != null);
    }

    /**
     * The system's download receiver (TSysDownloadReceiver, in the manifest), as Android hands it
     * the download manager's news: a finished package that is not signed as the app is, is not
     * installed; a tap on the download notification opens the system's list of downloads.
     */
    @Test
    public void theSystemDownloadReceiverRefusesAForeignPackageAndOpensTheDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] apk = "not a package of this app".getBytes(StandardCharsets.US_ASCII);
        // The server's file store is given bytes that are not a package of this app, under a path
        // that the download is then fetched from.
        AccountJobs.server().store().files.put("files/elsewhere/ichat.apk", "ichat.apk", "someone", apk);
        // the download manager fetched it into the public downloads folder under the name the app asks for
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // The file is copied through the server's URL into the public downloads folder as
        // ichat.apk, the name the receiver looks for there.
        try (java.io.InputStream in = new java.net.URL(AccountJobs.server().baseUrl() + "files/elsewhere/ichat.apk").openStream()) {
            Files.copy(in, new File(downloads, "ichat.apk").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        DownloadManager system = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is only recorded by the shadow download manager. Its status is set to
        // successful by hand, so the receiver sees a finished download.
        long id = system.enqueue(new DownloadManager.Request(Uri.parse(AccountJobs.server().baseUrl() + "files/elsewhere/ichat.apk")));
        ShadowDownloadManager.ShadowRequest done = Shadow.extract(shadowOf(system).getRequest(id));
        done.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns null when nothing was started, so no installer screen was
        // opened for the package.
        assertEquals("no installer for a foreign package", null, shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        shadowOf(Looper.getMainLooper()).idle();
        // The notification-click broadcast must open the system's list of downloads.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** A page with no collections: a long press on its placeholder row offers no share/delete menu, as there is no entry to act on. */
    @Test
    public void theEmptyPagesPlaceholderOffersNoMenu() {
        Account gus = AccountJobs.user("412345722", "gus@example.com", "secret22");
        GarlaFenMainActivity main = openMe(gus, "secret22");
        View screen = main.getWindow().getDecorView();
        tap(shown(screen, R.id.ll_collect));
        ((TabLayout) shown(screen, R.id.tab_collection)).getTabAt(1).select();
        // A page with no collections still has exactly one row, the placeholder.
        waitUntil("the placeholder", () -> rows(screen).size() == 1);
        Dialog before = ShadowDialog.getLatestDialog();
        rows(screen).get(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // assertSame compares by identity, so the latest dialog must be the same object as before
        // the long press, or null both times.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * The first page of a tab comes back empty: the screen tells so ("No more favourites"), as it
     * tells the list's refusals and network errors, through the context it gives the request.
     */
    @Test
    public void anEmptyPageIsToldToTheUser() {
        Account hal = AccountJobs.user("412345723", "hal@example.com", "secret23");
        GarlaFenMainActivity main = openMe(hal, "secret23");
        tap(shown(main.getWindow().getDecorView(), R.id.ll_collect));
        // The message keyed A02_07_L015 must become the latest toast once the empty first tab
        // loads.
        String noMore = InternationalizationHelper.getString("A02_07_L015");
        waitUntil("the empty page told", () -> noMore.equals(AccountJobs.latestToast()));
    }

    /** Two texts collected, the older searched for: the found row's "share" forwards the older text. */
    @Test
    public void aFoundRowSharesItsOwnMessage() {
        Account ida = AccountJobs.user("412345724", "ida@example.com", "secret24");
        standin.server.store.Collections kept = AccountJobs.server().store().collections;
        // Type 5 is the text kind, as the listing test's type order shows. Items are put straight
        // into the server's store, and the one added second is the newer.
        kept.add(new standin.server.store.Collections.Item(kept.newId(), ida.userId, 5, "older", "meet at the station", ida.userId, "Ida", "", 0, "", null));
        kept.add(new standin.server.store.Collections.Item(kept.newId(), ida.userId, 5, "newer", "bring the tickets", ida.userId, "Ida", "", 0, "", null));
        GarlaFenMainActivity main = openMe(ida, "secret24");
        View screen = main.getWindow().getDecorView();
        tap(shown(screen, R.id.ll_collect));
        ((TabLayout) shown(screen, R.id.tab_collection)).getTabAt(3).select();
        waitUntil("the newer text listed first", () -> findText(screen, "bring the tickets") != null);
        ((EditText) shown(screen, R.id.t_fragment_search_edit)).setText("station");
        // After the search only the older text remains, so row 0 is its row.
        waitUntil("the older text found", () -> findText(screen, "meet at the station") != null && findText(screen, "bring the tickets") == null);
        rows(screen).get(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = AccountJobs.nextStarted(main, InstantMessageActivity.class);
        assertEquals("meet at the station", JSON.parseObject(share.getStringExtra("chatMessageStr")).getString("content"));
    }

    /**
     * A collected PDF shared to Bob: the preview of what goes to him shows the file; tapped, it
     * opens the file's details, whose preview takes the PDF to the document viewer, as the
     * collection's own file row does.
     */
    @Test
    public void aSharedFilesPreviewOpensItsDetails() throws Exception {
        meAndBob(5);
        String url = bobUploads(file("notes.pdf", "%PDF-1.4 the notes".getBytes(StandardCharsets.US_ASCII)));
        standin.server.store.Collections kept = AccountJobs.server().store().collections;
        // Type 3 is the file kind. 18 is the byte count of "%PDF-1.4 the notes": 8 bytes plus 10.
        kept.add(new standin.server.store.Collections.Item(kept.newId(), me.userId, 3, "notes", url, bob.userId, "Bob", "notes.pdf", 18, "", null));
        String meTab = InternationalizationHelper.getString("JX_My");
        tap(findText(main.getWindow().getDecorView(), TextUtils.isEmpty(meTab) ? "ME" : meTab));
        View screen = main.getWindow().getDecorView();
        tap(shown(screen, R.id.ll_collect));
        ((TabLayout) shown(screen, R.id.tab_collection)).getTabAt(1).select();
        waitUntil("the file listed", () -> rows(screen).size() == 1 && findText(rows(screen).get(0), "notes.pdf") != null);
        rows(screen).get(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        InstantMessageActivity picker = AccountJobs.open(InstantMessageActivity.class, AccountJobs.nextStarted(main, InstantMessageActivity.class));
        RecyclerView friends = picker.findViewById(R.id.lv_recently_message);
        // The friend picker's RecyclerView is measured and laid out at 480 by 800, so position 0
        // has a view holder to click.
        friends.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        friends.layout(0, 0, 480, 800);
        friends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_root).performClick();
        // Clicking the friend shows the preview of what is about to be sent as a popup, and its
        // file area opens MucFileDetails.
        PopupWindow preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        preview.getContentView().findViewById(R.id.rl_file).performClick();
        MucFileDetails details = AccountJobs.open(MucFileDetails.class, AccountJobs.nextStarted(picker, MucFileDetails.class));
        tap(details.findViewById(R.id.item_file_type));
        // The test ends once the details screen's file-type view has started WebViewActivity, as
        // nextStarted looks for.
        AccountJobs.nextStarted(details, com.zenbevel.ichat.ui.tool.WebViewActivity.class);
    }

    /**
     * The chat's picker answered: the chat stops behind my collections (MyCollection), whose row
     * with the text is tapped; its preview of what goes to the friend shows.
     */
    private MyCollection pickFromMyCollections(Intent pick, String text) {
        // The chat is paused and stopped as it would be behind the picker, so the tests can later
        // resume or restart it.
        chatScreen.pause().stop();
        MyCollection mine = AccountJobs.open(MyCollection.class, pick);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waits for the collected text to be listed, since the picker loads it from the server.
        waitUntil("my collection listed", () -> findText(list, text) != null);
        View row = findText(list, text);
        // findText may return a view nested inside the row. Climbing to the list's direct child
        // gives the view that getPositionForView can place.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // Storage permissions are granted before the row is tapped, so any check the tap makes for
        // them passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The preview is ready once the latest dialog is a CollectionConfirmView, and the callers
        // then read and tap its views.
        waitUntil("the preview", () -> ShadowDialog.getLatestDialog() instanceof CollectionConfirmView);
        return mine;
    }

    /** The rows the collection page of the selected tab lists (after the screen's next frame). */
    private static List<View> rows(View screen) {
        // Runs 20 ms of the main looper first, so loaded data has been bound to the page before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ViewPager2 pager = (ViewPager2) shown(screen, R.id.vp_collection);
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child. The page for
        // the current item is looked up through that RecyclerView's layout manager.
        View page = ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem());
        RecyclerView list = page == null ? null : page.findViewById(R.id.rc_collection);
        List<View> out = new ArrayList<>();
        // Only laid-out children are collected, not every adapter item. The list is empty when the
        // page or its list does not exist yet.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    @Test
    public void downloadsTheNewVersionFromTheAboutScreen() throws Exception {
        byte[] apk = new byte[300_000];
        // The seed 7 makes the 300,000 bytes the same on every run. They are compared byte for
        // byte with the downloaded file at the end.
        new java.util.Random(7).nextBytes(apk);
        AccountJobs.server().store().files.put("download/ichat-177.apk", "ichat-177.apk", "operator", apk);
        Account fay = AccountJobs.user("412345721", "fay@example.com", "secret21");
        GarlaFenMainActivity main = openMe(fay, "secret21");
        View screen = main.getWindow().getDecorView();
        tap(shown(screen, R.id.ll_setting));
        tap(shown(screen, R.id.civ_about));
        tap(shown(screen, R.id.check_update_rl));
        String update = InternationalizationHelper.getString("A04_03_L051");
        // Waits for a dialog that contains the text keyed A04_03_L051, which is then tapped to
        // start the download.
        waitUntil("the update offered", () -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), update) != null);
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), update));

        Intent start;
        // Drains the services the main screen has started until it reaches DownloadService, whose
        // intent is kept to start it.
        do {
            start = shadowOf(main).getNextStartedService();
        } while (!DownloadService.class.getName().equals(start.getComponent().getClassName()));
        // the system hands the download service of the FileDownloader library to whoever binds it
        Application app = RuntimeEnvironment.getApplication();
        // The library's separate-process service is created by hand, and its binder is registered
        // for that component. Binding to it then gets a working downloader.
        FileDownloadService downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                downloads.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
        // the device's storage has room for it
        ShadowStatFs.registerStats(FileUtil.getAbsoluteDownloadDir(), 100_000, 50_000, 50_000);
        // DownloadService is created with the captured intent and given one start command.
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent[] install = new Intent[1];
        Set<Integer> shown = new TreeSet<>();
        // Each pass runs 20 ms of the main looper and records the progress shown. A null or
        // non-VIEW started activity leaves install[0] as it was, so the loop ends only once an
        // ACTION_VIEW intent has been seen.
        waitUntil("the package downloaded and handed to the installer", () -> {
            // the download library hands its news to the screen in batches, a few milliseconds apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            shown.add(progress.getProgress());
            Intent i = shadowOf(main).getNextStartedActivity();
            install[0] = i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : install[0];
            return install[0] != null;
        });
        assertEquals(100, progress.getProgress());
        // The TreeSet holds each distinct progress value seen, so a value outside 0 to 100 at any
        // step fails the check.
        assertTrue("progress in per cent: " + shown, shown.stream().allMatch(p -> p >= 0 && p <= 100));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // where DownloadService put it: the app's download folder
        File[] kept = new File(FileUtil.getAbsoluteDownloadDir()).listFiles((dir, name) -> name.endsWith(".apk"));
        assertEquals(1, kept.length);
        assertEquals(kept[0].getName(), install[0].getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(kept[0].toPath()));
    }
}
