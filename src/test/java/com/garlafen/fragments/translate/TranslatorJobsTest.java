/*
 * Drives the translator screens end to end through GarlaFenMainActivity under Robolectric. Each
 * test logs in its own account with openTranslator, works the views, then checks what the screen
 * shows, what the server store recorded for that user (translations.of(userId), files) and what
 * ChatMessageDao kept under the "_translator" key. Results from the language picker and the album
 * reach the screen only when the test forwards them with receiveResult. Once screens are stacked,
 * views are looked up through shown(), because a plain findViewById could return a hidden copy
 * from a screen underneath.
 */
package com.garlafen.fragments.translate;

import static com.zenbevel.ichat.ui.account.AccountJobs.findText;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.LangBean;
import com.zenbevel.ichat.bean.message.ChatMessage;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.ChatMessageDao;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.tool.SelectFlagActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.List;

import standin.server.store.Account;
import standin.server.store.Files;
import standin.server.store.Translations;

/**
 * The translator screens from the "find" tab, against the stand-in's translation service (whose
 * translation is the text marked with its target language, and whose speech is a short silence):
 * typed text and its history, the mistakes the code answers (empty text, one language on both
 * sides), what is said, the conversation translator and a picture of the album.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TranslatorJobsTest {

    /**
     * Gives every media source a 100 ms duration and no preparation delay, so the shadow player
     * has media info for the translation's speech when it is played.
     */
    @Before
    public void mediaPlayer() {
        // the device's player knows how long the translation's speech lasts
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Runs after each test, so screens opened by one test are not still on top when the next one
     * starts.
     */
    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /** Logs in, opens the "find" tab and its translator row (TTranslatorFragment). */
    private static GarlaFenMainActivity openTranslator(Account user, String password) {
        AccountJobs.launch();
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail(user.email, password));
        // The find tab is located by its label; when the localized lookup gives null or empty
        // text, the literal "FIND" is searched for instead.
        String find = InternationalizationHelper.getString("JXMainViewController_Find");
        tap(findText(main.getWindow().getDecorView(), TextUtils.isEmpty(find) ? "FIND" : find));
        tap(main.findViewById(R.id.t_find_vertical_translator_layout));
        return main;
    }

    /** Types text on the translator's keyboard and sends it. */
    private static void type(GarlaFenMainActivity main, String text) {
        ((EditText) main.findViewById(R.id.translate_input_shape_view)).setText(text);
        // setText alone sends nothing; the tap on the send view is what asks for the translation.
        tap(main.findViewById(R.id.tranlate_send_view));
    }

    @Test
    public void translatesTypedTextKeepsAndClearsTheHistory() {
        Account ann = AccountJobs.user("412345701", "ann@example.com", "secret01");
        GarlaFenMainActivity main = openTranslator(ann, "secret01");
        // Switches to keyboard input before typing; the speech test skips this and uses the speak
        // button instead.
        tap(main.findViewById(R.id.t_image_change_keyboard));
        type(main, "good morning");
        TextView shown = main.findViewById(R.id.yiwen);
        // The translation arrives asynchronously, so the test waits for the result view to be
        // visible and non-empty before reading it.
        waitUntil("the translation shown", () -> shown.isShown() && shown.getText().length() > 0);
        // The server's translation prefixes the text with its target language, here zh-CN, so the
        // expected value follows from the input.
        assertEquals("[stand-in zh-CN] good morning", shown.getText().toString());
        // The translator keeps each turn as a chat message of this user under "_translator", with
        // the original as content and the result as target text.
        ChatMessage kept = ChatMessageDao.getInstance().getLastChatMessage(ann.userId, "_translator");
        assertEquals("good morning", kept.getContent());
        assertEquals("[stand-in zh-CN] good morning", kept.getTargetText());
        // Exactly one record on the server shows that the text was sent once.
        assertEquals(1, AccountJobs.server().store().translations.of(ann.userId).size());

        tap(main.findViewById(R.id.t_history));
        View history = main.getWindow().getDecorView();
        // Waiting for the translation row first ensures the history list has loaded before the
        // source text is checked.
        waitUntil("the history row", () -> findText(history, "[stand-in zh-CN] good morning") != null);
        assertNotNull(findText(history, "good morning"));
        // Taps the item whose text is the localized string keyed A03_01_B010; the wait and assert
        // that follow show that it clears the history.
        tap(findText(history, InternationalizationHelper.getString("A03_01_B010")));
        waitUntil("the history cleared", () -> findText(history, "good morning") == null);
        // Clearing removes the stored messages as well, not only the rows on screen.
        assertNull(ChatMessageDao.getInstance().getLastChatMessage(ann.userId, "_translator"));
    }

    /** The user scrolls to a language in the picker (SelectFlagActivity) that main's screen started, and taps it. */
    private static void pickLanguage(GarlaFenMainActivity main, String type) {
        // The picker is opened from the very intent main started, so that intent can carry the
        // result back later.
        Intent intent = AccountJobs.nextStarted(main, SelectFlagActivity.class);
        SelectFlagActivity picker = AccountJobs.open(SelectFlagActivity.class, intent);
        ListView list = (ListView) picker.findViewById(R.id.flag_list_view);
        // Scans from the top until an item's type equals the requested code, for example "en"; the
        // loop has no upper bound, so the code must be in the list.
        int position = 0;
        while (!type.equals(((LangBean) list.getItemAtPosition(position)).getType())) {
            position++;
        }
        // performItemClick is given the row view built by the adapter, the same click a user
        // makes, and the picker sets its result from it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        // The picker's result is not delivered on its own, so its code and data are handed to main
        // as the answer to the original intent.
        shadowOf(main).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void emptyTextIsNotSentAndOneLanguageOnBothSidesKeepsTheText() {
        Account bea = AccountJobs.user("412345702", "bea@example.com", "secret02");
        GarlaFenMainActivity main = openTranslator(bea, "secret02");
        tap(main.findViewById(R.id.t_image_change_keyboard));
        // Sending empty text leaves the result view empty and records nothing on the server, as
        // the next two asserts check.
        type(main, "");
        TextView shown = main.findViewById(R.id.yiwen);
        assertEquals("", shown.getText().toString());
        assertTrue(AccountJobs.server().store().translations.of(bea.userId).isEmpty());

        // With the right side also set to English, the sent text comes back as it was, without the
        // target-language prefix.
        tap(main.findViewById(R.id.right_lang_view));
        pickLanguage(main, "en");
        assertEquals("English", ((TextView) main.findViewById(R.id.right_lang_view)).getText().toString());
        type(main, "good night");
        waitUntil("the answer shown", () -> shown.getText().length() > 0);
        assertEquals("good night", shown.getText().toString());
    }

    /** The device's microphone: a tone, delivered as fast as it is spoken. */
    private static final ShadowAudioRecord.AudioRecordSource MICROPHONE = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
            // Fills the buffer with 16-bit little-endian PCM: byte index i is sample n = i/2, so
            // sin(n·π/20) repeats every 40 samples, which is 400 Hz at 16000 samples per second,
            // with amplitude 8000; when the size is odd, the last byte is left as it was.
            for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                short sample = (short) (8000 * Math.sin(i * Math.PI / 40));
                audioData[offsetInBytes + i] = (byte) sample;
                audioData[offsetInBytes + i + 1] = (byte) (sample >> 8);
            }
            try {
                // Sleeps as long as the samples last at 16 kHz mono: 3200 bytes are 1600 samples,
                // and 3200·1000/32000 = 100 ms, so audio reaches the recorder in real time.
                Thread.sleep(sizeInBytes * 1000L / (2 * 16000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Always reports the full requested size as read, so the recorder never sees a short
            // or failed read.
            return sizeInBytes;
        }
    };

    /** Holds the translator's speak button down for a while, as a finger does. */
    private static void holdToSpeak(View button, long millis) {
        // Both events share the down time t, and the up event is stamped t + millis, so its event
        // time shows the whole hold.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        long end = System.currentTimeMillis() + millis;
        // The press lasts millis of wall-clock time, to match the microphone's real-time delivery.
        waitUntil("the finger lifted", () -> System.currentTimeMillis() > end);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void translatesWhatIsSaid() {
        Account cai = AccountJobs.user("412345703", "cai@example.com", "secret03");
        GarlaFenMainActivity main = openTranslator(cai, "secret03");
        // The permission and the microphone source are set before the button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(MICROPHONE);
        // Holds for 1500 ms of tone on the left side's speak button.
        holdToSpeak(main.findViewById(R.id.left_audio_view), 1500);

        TextView shown = main.findViewById(R.id.yiwen);
        waitUntil("the translation shown", () -> shown.isShown() && shown.getText().length() > 0);
        String heard = ((EditText) main.findViewById(R.id.translate_input_shape_view)).getText().toString();
        // The server's recognition answers with a description of the audio's length and language
        // rather than words, so the regex accepts any decimal duration.
        assertTrue(heard, heard.matches("\\([0-9.]+ s of en-US speech\\)"));
        assertEquals("[stand-in zh-CN] " + heard, shown.getText().toString());
        Translations.Done done = AccountJobs.server().store().translations.of(cai.userId).get(0);
        // The record's kind tells spoken input apart from typed input.
        assertEquals("voice", done.kind);
        // the translation's speech: fetched from the stand-in's file store, kept and played
        ChatMessage kept = ChatMessageDao.getInstance().getLastChatMessage(cai.userId, "_translator");
        assertEquals(heard, kept.getContent());
        // The message's file path points to the speech that was fetched, which must be longer than
        // 44 bytes.
        assertTrue(new File(kept.getFilePath()).length() > 44);
    }

    /** The shown view with this id (screens under the top one keep theirs, hidden). */
    private static View shown(GarlaFenMainActivity main, int id) {
        return find(main.getWindow().getDecorView(), id);
    }

    private static View find(View v, int id) {
        // Pre-order depth-first search: the first view that has the id and isShown (itself and
        // every ancestor visible) is returned, and hidden matches are passed over while their
        // children are still searched.
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        // For a view that is not a ViewGroup the loop body never runs, so the search ends there
        // with null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Opens the translator's menu (its title's right button) and taps the item showing text. */
    private static void menu(GarlaFenMainActivity main, String text) {
        tap(shown(main, R.id.t_title_right_image_view));
        // The menu opens as a PopupWindow, so its item is searched for in the latest popup's
        // content and not in the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(findText(popup.getContentView(), text));
    }

    private static void typeShown(GarlaFenMainActivity main, String text) {
        ((EditText) shown(main, R.id.translate_input_shape_view)).setText(text);
        tap(shown(main, R.id.tranlate_send_view));
    }

    @Test
    public void theTwoSidesOfAConversationAreTranslatedForEachOther() {
        Account dan = AccountJobs.user("412345704", "dan@example.com", "secret04");
        GarlaFenMainActivity main = openTranslator(dan, "secret04");
        // Opens the menu item keyed A03_04_L96, after which the screen has a left and a right
        // keyboard button.
        menu(main, InternationalizationHelper.getString("A03_04_L96"));
        tap(shown(main, R.id.left_keybord_view));
        typeShown(main, "where is the station");
        View screen = main.getWindow().getDecorView();
        waitUntil("my side translated", () -> findText(screen, "[stand-in zh-CN] where is the station") != null);
        // Leaves the left side's input before switching to the right side's keyboard.
        tap(shown(main, R.id.translate_back_image));
        tap(shown(main, R.id.right_keybord_view));
        typeShown(main, "straight ahead");
        // The right side translates into en-US, the left side into zh-CN.
        waitUntil("the other side translated", () -> findText(screen, "[stand-in en-US] straight ahead") != null);
        assertNotNull(findText(screen, "[stand-in zh-CN] where is the station"));
        List<Translations.Done> done = AccountJobs.server().store().translations.of(dan.userId);
        // Records keep the order of the requests: first the left side from en-US to zh-CN, then
        // the right side the other way round.
        assertEquals("en-US zh-CN", done.get(0).from + " " + done.get(0).to);
        assertEquals("zh-CN en-US", done.get(1).from + " " + done.get(1).to);
    }

    @Test
    public void translatesAPictureFromTheAlbum() {
        Account eve = AccountJobs.user("412345705", "eve@example.com", "secret05");
        GarlaFenMainActivity main = openTranslator(eve, "secret05");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        // The item's label is two localized strings joined, so it is searched for as their
        // concatenation.
        menu(main, InternationalizationHelper.getString("A02_04_L130") + InternationalizationHelper.getString("A03_02_L065"));
        tap(shown(main, R.id.img_album));
        // The album is asked for with ACTION_PICK, and its answer is a file Uri of a white
        // picture.
        Intent album = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picture = new File(AccountJobs.writePicture("menu.jpg", Color.WHITE));
        shadowOf(main).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // img_after is found only once it is shown, that is, once the translated picture is
        // displayed.
        waitUntil("the translated picture shown", () -> shown(main, R.id.img_after) != null);
        Translations.Done done = AccountJobs.server().store().translations.of(eve.userId).get(0);
        assertEquals("image zh-CN", done.kind + " " + done.to);
        // done.result names the answer file in the server store; a download count above zero
        // proves the app fetched it.
        Files.StoredFile answer = AccountJobs.server().store().files.get(done.result);
        assertTrue("the app loaded the stand-in's answer", answer.downloads.get() > 0);
        // the picture shown is the stand-in's: the white picture under its marking band
        Bitmap shown = ((BitmapDrawable) ((ImageView) shown(main, R.id.img_after)).getDrawable()).getBitmap();
        // The top-left corner holds the band's colour and the bottom-left stays white like the
        // source, so the picture was marked and not replaced.
        assertEquals(Color.rgb(0xFF, 0xC1, 0x07), shown.getPixel(5, 5));
        assertEquals(Color.WHITE, shown.getPixel(5, shown.getHeight() - 5));
    }
}
