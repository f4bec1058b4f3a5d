package com.garlafen.fragments.translate;

import static com.zenbevel.ichat.ui.account.AccountJobs.findText;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.ichat.R;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.store.Account;

/**
 * The translator screens from the "find" tab, against the stand-in's translation service (whose
 * translation is the text marked with its target language, and whose speech is a short silence):
 * typed text, its history, ...
 */
@RunWith(RobolectricTestRunner.class)
public class TranslatorJobsTest {

    @Before
    public void mediaPlayer() {
        // the device's player knows how long the translation's speech lasts
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /** Logs in, opens the "find" tab and its translator row (TTranslatorFragment). */
    private static GarlaFenMainActivity openTranslator(Account user, String password) {
        AccountJobs.launch();
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail(user.email, password));
        String find = InternationalizationHelper.getString("JXMainViewController_Find");
        tap(findText(main.getWindow().getDecorView(), TextUtils.isEmpty(find) ? "FIND" : find));
        tap(main.findViewById(R.id.t_find_vertical_translator_layout));
        return main;
    }

    /** Types text on the translator's keyboard and sends it. */
    private static void type(GarlaFenMainActivity main, String text) {
        ((EditText) main.findViewById(R.id.translate_input_shape_view)).setText(text);
        tap(main.findViewById(R.id.tranlate_send_view));
    }

    @Test
    public void translatesTypedTextKeepsAndClearsTheHistory() {
        Account ann = AccountJobs.user("412345701", "ann@example.com", "secret01");
        GarlaFenMainActivity main = openTranslator(ann, "secret01");
        tap(main.findViewById(R.id.t_image_change_keyboard));
        type(main, "good morning");
        TextView shown = main.findViewById(R.id.yiwen);
        waitUntil("the translation shown", () -> shown.isShown() && shown.getText().length() > 0);
        assertEquals("[stand-in zh-CN] good morning", shown.getText().toString());
        ChatMessage kept = ChatMessageDao.getInstance().getLastChatMessage(ann.userId, "_translator");
        assertEquals("good morning", kept.getContent());
        assertEquals("[stand-in zh-CN] good morning", kept.getTargetText());
        assertEquals(1, AccountJobs.server().store().translations.of(ann.userId).size());

        tap(main.findViewById(R.id.t_history));
        View history = main.getWindow().getDecorView();
        waitUntil("the history row", () -> findText(history, "[stand-in zh-CN] good morning") != null);
        assertNotNull(findText(history, "good morning"));
        tap(findText(history, InternationalizationHelper.getString("A03_01_B010")));
        waitUntil("the history cleared", () -> findText(history, "good morning") == null);
        assertNull(ChatMessageDao.getInstance().getLastChatMessage(ann.userId, "_translator"));
    }

    /** The user taps a language in the picker (SelectFlagActivity) that main's screen started. */
    private static void pickLanguage(GarlaFenMainActivity main, String language) {
        Intent intent = AccountJobs.nextStarted(main, SelectFlagActivity.class);
        SelectFlagActivity picker = AccountJobs.open(SelectFlagActivity.class, intent);
        TextView row = findText(picker.getWindow().getDecorView(), language);
        ListView list = (ListView) picker.findViewById(R.id.flag_list_view);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(main).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void emptyTextIsNotSentAndOneLanguageOnBothSidesKeepsTheText() {
        Account bea = AccountJobs.user("412345702", "bea@example.com", "secret02");
        GarlaFenMainActivity main = openTranslator(bea, "secret02");
        tap(main.findViewById(R.id.t_image_change_keyboard));
        type(main, "");
        TextView shown = main.findViewById(R.id.yiwen);
        assertEquals("", shown.getText().toString());
        assertTrue(AccountJobs.server().store().translations.of(bea.userId).isEmpty());

        tap(main.findViewById(R.id.right_lang_view));
        pickLanguage(main, "English");
        assertEquals("English", ((TextView) main.findViewById(R.id.right_lang_view)).getText().toString());
        type(main, "good night");
        waitUntil("the answer shown", () -> shown.getText().length() > 0);
        assertEquals("good night", shown.getText().toString());
    }
}
