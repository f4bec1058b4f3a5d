package com.zenbevel.ichat.ui.message;

import static com.zenbevel.ichat.ui.account.AccountJobs.server;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import android.widget.TextView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.fragments.chat.TPersonInfoFragment;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.UploadService;
import com.zenbevel.ichat.bean.Friend;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.account.DataDownloadActivity;
import com.zenbevel.ichat.ui.account.LoginActivity;
import com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService;
import com.zenbevel.ichat.view.ChatContentView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.server.store.Account;

/**
 * What the single chat's jobs share: me (the app's user) and Bob (a second user of the stand-in,
 * whose phone is a PeerClient), the app started from its launcher and logged in with the friend
 * sync, the main screen's menus, lists and rows, the chat's rows.
 */
abstract class ChatJobs {

    Account me;
    Account bob;
    GarlaFenMainActivity main;
    PeerClient bobPhone;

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
    void usersAndFriendBob() {
        AccountJobs.launch();
        me = user("me");
        bob = user("bob");
        befriend(bob);
    }

    static int users;

    static Account user(String name) {
        users++;
        return AccountJobs.user("4123457" + (10 + users), name + users + "@example.com", "secret9");
    }

    /** Friends at the stand-in: the app learns it from the friend sync at login. */
    void befriend(Account other) {
        server().store().friends.befriend(me.userId, other.userId);
    }

    /**
     * Login as me from the launcher on LoginActivity (Australia, phone, password), the data download
     * with its friend sync, the main screen and the IM login; Bob's phone online.
     */
    void logIn() throws InterruptedException {
        logIn(() -> true);
    }

    /** The same, the friend sync run once delivered holds (what the IM login, started by the login's answer, brought is stored). */
    void logIn(BooleanSupplier delivered) throws InterruptedException {
        LoginActivity login = AccountJobs.open(LoginActivity.class);
        tap(login.findViewById(R.id.tv_prefix));
        AccountJobs.pickCountry(login, "Australia  +61");
        ((EditText) login.findViewById(R.id.phone_numer_edit)).setText(me.telephone);
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret9");
        tap(login.findViewById(R.id.login_btn));
        DataDownloadActivity download = AccountJobs.open(DataDownloadActivity.class, AccountJobs.nextStarted(login, DataDownloadActivity.class));
        waitUntil("what the IM login delivered", delivered);
        AccountJobs.runStartedService(SyncGroupAndFriendIntentService.class);
        main = AccountJobs.openMain(AccountJobs.nextStarted(download, GarlaFenMainActivity.class));
        waitUntil("the IM login", () -> server().imSessions().isOnline(me.userId));
        if (bobPhone == null) {
            bobPhone = PeerClient.logIn(server(), bob);
        }
    }

    /** Taps the main menu of this text key (its type's name when the text is missing), gives its list. */
    ListView menu(String key, String type) {
        String text = com.garlafen.common.db.InternationalizationHelper.getString(key);
        tap(AccountJobs.findText(main.getWindow().getDecorView(), text.isEmpty() ? type : text));
        return main.getSupportFragmentManager().findFragmentByTag(type).getView()
                .findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
    }

    /** The list position of the row of this user (a friend or conversation), once it shows. */
    static int position(ListView list, String userId) {
        int[] at = new int[1];
        waitUntil("the row of " + userId, () -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof Friend && userId.equals(((Friend) item).getUserId())) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        return at[0];
    }

    /** Contacts tab, the friend's row: the person's screen. */
    void openPerson(Account friend) {
        ListView list = menu("PSMyViewController_MyFirend", "CONTACT");
        int at = position(list, friend.userId);
        list.performItemClick(null, at, list.getItemIdAtPosition(at));
        waitUntil("the person's profile loaded", () -> main.getCurrentFragment() instanceof TPersonInfoFragment
                && ((TextView) main.getCurrentFragment().getView().findViewById(R.id.tv_local_position)).length() > 0);
    }

    /** A view of the screen on top of the main screen. */
    View onTop(int id) {
        return main.getCurrentFragment().getView().findViewById(id);
    }

    /** Contacts tab, the friend's row, "send message" on the person's screen: the chat. */
    ChatActivity openChatFromContacts(Account friend) {
        openPerson(friend);
        tap(onTop(R.id.ll_send_message));
        return AccountJobs.open(ChatActivity.class, AccountJobs.nextStarted(main, ChatActivity.class));
    }

    ListView conversations() {
        return main.getSupportFragmentManager().findFragmentByTag("MSG").getView()
                .findViewById(R.id.pull_refresh_list).findViewById(android.R.id.list);
    }

    /** The row of the conversation with this user in the messages tab, once it shows. */
    View conversationRow(String userId) {
        ListView list = conversations();
        return list.getAdapter().getView(position(list, userId), null, list);
    }

    static View lastRow(ChatActivity chat) {
        ChatContentView.ChatContentAdapter adapter = ((ChatContentView) chat.findViewById(R.id.chat_content_view)).getChatContentAdapter();
        return adapter.getView(adapter.getCount() - 1, null, new FrameLayout(chat));
    }

    /**
     * The device's microphone: Robolectric's recorder records nothing, so the file it was told
     * to write gets an AMR header and a second of silent frames when the recording stops.
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (OutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
                for (int frame = 0; frame < 50; frame++) {
                    out.write(new byte[]{0x3c, 0x48, (byte) 0xf5, 0x5f, (byte) 0xb6, 0x67, (byte) 0x81, 0x1e, 0x78, (byte) 0xb8, 0x14, 0x4a,
                            (byte) 0xa0, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A file of the app's storage with this content. */
    static File file(String name, String content) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        java.nio.file.Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** The address of a file Bob uploads as the app does (upload/v1), for a message of his. */
    String bobUploads(File f) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", bob.userId);
        params.put("access_token", bobPhone.token);
        String answer = new UploadService().uploadFile(MyApplication.getInstance().getConfig().Upload_V1_URL, params,
                Collections.singletonList(f.getAbsolutePath()));
        return com.alibaba.fastjson.JSON.parseObject(answer).getJSONObject("data").values().stream()
                .map(kind -> (com.alibaba.fastjson.JSONArray) kind).filter(kind -> !kind.isEmpty())
                .findFirst().get().getJSONObject(0).getString("originalUrl");
    }

    /** The row types of the chat's messages (ChatContentAdapter's VIEW_... numbers). */
    static Set<Integer> rowTypes(ChatActivity chat) {
        ChatContentView.ChatContentAdapter adapter = ((ChatContentView) chat.findViewById(R.id.chat_content_view)).getChatContentAdapter();
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    /** The chat's row whose view textId shows text, once it shows. */
    static View row(ChatActivity chat, int textId, String text) {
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
