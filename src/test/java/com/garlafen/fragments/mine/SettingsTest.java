package com.garlafen.fragments.mine;

import static com.garlafen.fragments.mine.MeJobs.submit;
import static com.garlafen.fragments.mine.MeJobs.top;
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
import android.graphics.Bitmap;
import android.os.Bundle;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.common.config.TAppConfig;
import com.garlafen.fragments.TAboutFragment;
import com.garlafen.common.config.TCached;
import com.garlafen.fragments.teenmode.TeenModeFragment;
import com.garlafen.fragments.teenmode.TeenModeGuardianFragment;
import com.garlafen.fragments.teenmode.TeenModeOperateFragment;
import com.garlafen.fragments.teenmode.TeenModePwdFragment;
import com.garlafen.fragments.TReportFragment;
import com.garlafen.fragments.setting.QuestionFeedBackFragment;
import com.garlafen.fragments.setting.TFeedBackFragment;
import com.garlafen.fragments.setting.TTextViewFragment;
import com.zenbevel.selectphoto.PhotoPickerActivity;
import com.zenbevel.ichat.ui.tool.MultiImagePreviewActivity;
import com.garlafen.fragments.TFindFragment;
import com.garlafen.fragments.TFontSizeFragment;
import com.garlafen.fragments.TSwitchLanguageFragment;
import com.garlafen.common.language.TLanguageMessageProvider;
import com.garlafen.common.language.TLanguageUrl;
import com.briribex.common.multicard.storage.StorageType;
import com.briribex.common.multicard.storage.StorageUtil;
import com.briribex.common.util.MD5Util;
import com.zenbevel.ichat.util.LocaleHelper;
import utils.AppUtil;
import com.garlafen.fragments.setting.TGeneralPageDisplayFragment;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.sp.UserSp;
import com.garlafen.fragments.TServerConfigFragment;
import com.garlafen.ui.widget.TInputTipView;
import com.zenbevel.base.baseui.widget.CommonItemView;
import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.BuildConfig;
import com.zenbevel.ichat.ErrorActivity;
import com.zenbevel.ichat.MainExpectionCaught;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.account.AccountJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import standin.server.StandInServer;
import standin.server.store.Account;
import standin.server.store.Feedbacks;
import standin.server.store.TeenModes;

/**
 * The settings jobs (privacy, display, teen mode, language, server, feedback, report, about, error
 * screen), each from the launcher: a stand-in user logs in and goes me tab, settings, row.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs after every test, whether it passed or failed, so the screens one test opened are
     * handed to AccountJobs.closeAll before the next test starts.
     */
    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /** Privacy: verification, moments to strangers, found by phone and by account reach the stand-in. */
    @Test
    public void privacySwitchesReachTheStandIn() {
        // The arguments are the user id, email and password; the same password must be given again
        // to MeJobs.loggedIn for the login to succeed.
        Account bo = AccountJobs.user("412345711", "bo@example.com", "secret1");
        GarlaFenMainActivity main = MeJobs.loggedIn(bo, "secret1");
        tap(MeJobs.settings(main).getView().findViewById(R.id.civ_privacy));
        // MeJobs.loaded waits until the progress dialog is gone, so the switches are tapped only
        // after the screen has received its data.
        TPrivacyFragment privacy = top(main, TPrivacyFragment.class);
        MeJobs.loaded();
        tap(privacy.getView().findViewById(R.id.switch_verify));
        tap(privacy.getView().findViewById(R.id.switch_circle));
        waitUntil("the switches", () -> bo.settings.size() == 2);
        assertEquals(1, bo.settings.get("friendsVerify"));
        assertEquals("1", bo.settings.get("allowStrangersToViewStatus"));

        // The ways to add this user are on their own screen, opened from a row of the privacy
        // screen.
        tap(privacy.getView().findViewById(R.id.civ_add_way));
        TAddWayFragment ways = top(main, TAddWayFragment.class);
        MeJobs.loaded();
        tap(ways.getView().findViewById(R.id.switch_phone));
        tap(ways.getView().findViewById(R.id.switch_2u));
        // The wait holds until twoUAddStatus is "1" and mobileAddStatus exists, so that both
        // requests have arrived before the value of the second one is checked.
        waitUntil("the ways", () -> "1".equals(bo.settings.get("twoUAddStatus")) && bo.settings.containsKey("mobileAddStatus"));
        assertEquals("1", bo.settings.get("mobileAddStatus"));
    }

    /** About: the settings row and the about screen show the version the build names. */
    @Test
    public void aboutShowsTheVersion() {
        GarlaFenMainActivity main = MeJobs.loggedIn(AccountJobs.user("412345712", "cat@example.com", "secret2"), "secret2");
        TSettingNFragment settings = MeJobs.settings(main);
        // The about row's value ends with a space and the build's version, plus " beta" in a debug
        // build. For a version of 2.1.0 with AppConfig.DEBUG true, the text must end in " 2.1.0
        // beta".
        assertTrue(((CommonItemView) settings.getView().findViewById(R.id.civ_about)).getValueText().endsWith(" " + BuildConfig.VERSION_NAME + (AppConfig.DEBUG ? " beta" : "")));
        tap(settings.getView().findViewById(R.id.civ_about));
        // The about screen's version line is held to the same rule as the settings row.
        TextView version = top(main, TAboutFragment.class).getView().findViewById(R.id.version_tv);
        assertTrue(version.getText().toString().endsWith(" " + BuildConfig.VERSION_NAME + (AppConfig.DEBUG ? " beta" : "")));
    }

    /**
     * Server config: nothing in the app opens TServerConfigFragment (the about screen's hidden entry
     * opens the card cast's older ConfigFragment), so the test adds it where the about screen adds
     * its config screen. With developer mode on, the new API address the user saves is the one the
     * app calls next (here a second stand-in, which hands out the slider puzzle of the email change).
     */
    @Test
    public void theServerAddressSetIsTheOneCalled() throws Exception {
        GarlaFenMainActivity main = MeJobs.loggedIn(AccountJobs.user("412345713", "dan@example.com", "secret3"), "secret3");
        tap(MeJobs.settings(main).getView().findViewById(R.id.civ_about));
        top(main, TAboutFragment.class);
        // The fragment is added into about_root_layout, the container of the about screen that is
        // now on top.
        TServerConfigFragment config = new TServerConfigFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.about_root_layout, config, "server").commit();
        // Idling the main looper runs the pending commit, which creates the fragment's view before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The developer switch turns developer mode on; the rows of developer_config_layout are
        // only used once the mode is on.
        tap(config.getView().findViewById(R.id.switch_developer));
        LinearLayout rows = config.getView().findViewById(R.id.developer_config_layout);
        StandInServer other = StandInServer.start(0, 0);
        try {
            // In each row the label TextView is child 0 and the EditText is child 1. Only the row
            // whose label is "newapi" gets the second server's base URL, and every other row keeps
            // its value.
            for (int i = 0; i < rows.getChildCount(); i++) {
                LinearLayout row = (LinearLayout) rows.getChildAt(i);
                if ("newapi".contentEquals(((TextView) row.getChildAt(0)).getText())) {
                    ((EditText) row.getChildAt(1)).setText(other.baseUrl());
                }
            }
            // The check button saves the rows; TAppConfig.getNewApiUrl must then return exactly
            // the URL that was typed.
            tap(config.getView().findViewById(R.id.developer_config_check));
            assertEquals(other.baseUrl(), TAppConfig.getNewApiUrl());

            // The change-email screen is opened by its code, so its requests go to whatever API
            // address is set at that moment.
            main.openFragment(GarlaFenTrancode.t_code_change_emile, null);
            TChangeEmailFragment email = top(main, TChangeEmailFragment.class);
            ((TInputTipView) email.getView().findViewById(R.id.et_emil)).setText("dan.new@example.com");
            tap(email.getView().findViewById(R.id.tv_get_code));
            waitUntil("the puzzle of the other server", () -> other.store().captchas.last() != null);
        } finally {
            other.stop();
        }
    }

    /**
     * ErrorActivity: an uncaught error makes the app's handler (MainExpectionCaught) start it with
     * the trace; it shows its dialog.
     */
    @Test
    public void anUncaughtErrorOpensTheErrorScreen() throws Exception {
        // The app must be running before its exception handler is installed on its application.
        AccountJobs.launch();
        // nothing in the app installs its handler (see README); it is installed as an application would
        MainExpectionCaught.getInstance().init(RuntimeEnvironment.getApplication());
        // The current security manager is kept so the finally block can put it back.
        SecurityManager before = System.getSecurityManager();
        // the handler ends the process after starting the screen; the test's JVM goes on
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // The exception carries the exit status.
                throw new SecurityException("exit " + status);
            }

            // Allowing every other permission lets the test, the handler and the finally block go
            // on, including putting the previous manager back.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            // The error is thrown on a thread of its own, so it is uncaught there and goes to the
            // default handler installed by init.
            Thread crash = new Thread(() -> {
                throw new IllegalStateException("boom in the background");
            });
            crash.start();
            // Joining waits for the thread to end, which happens only after the handler has
            // returned or thrown.
            crash.join();
            // A one-element array lets the wait's lambda keep the intent it matched, since a
            // lambda cannot assign to a local variable.
            Intent[] started = new Intent[1];
            // getNextStartedActivity takes one started intent per call, so repeated polls skip
            // over other screens until one for ErrorActivity comes up.
            waitUntil("the error screen", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && ErrorActivity.class.getName().equals(started[0].getComponent().getClassName()));
            // The started intent's "error" extra must contain the message of the thrown exception.
            assertTrue(started[0].getStringExtra("error").contains("boom in the background"));
            // The error screen is opened with the very intent the handler built, and it must show
            // a dialog.
            AccountJobs.open(ErrorActivity.class, started[0]);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Runs even when an assertion fails, so the security manager set here does not stay in
            // place for later tests.
            System.setSecurityManager(before);
        }
    }

    /**
     * Display: the menu bar moves to the bottom and back to the side, the default page chosen opens
     * the find tab and is kept, and a new font size is kept and restarts the main screen.
     */
    @Test
    public void displaySettingsAreKeptAndApplied() {
        GarlaFenMainActivity main = MeJobs.loggedIn(AccountJobs.user("412345714", "eve@example.com", "secret4"), "secret4");
        tap(MeJobs.settings(main).getView().findViewById(R.id.civ_common));
        TGeneralPageDisplayFragment display = top(main, TGeneralPageDisplayFragment.class);
        // The me tab's parent is the menu bar layout, whose orientation follows the menu's
        // position.
        LinearLayout menuBar = (LinearLayout) MeJobs.meTabView(main).getParent();
        // Choosing the bottom position stores 3 and lays the bar out horizontally.
        tap(display.getView().findViewById(R.id.rb_bottom));
        assertEquals(3, UserSp.getInstance(main).getSlideMenuShowPosition());
        assertEquals(LinearLayout.HORIZONTAL, menuBar.getOrientation());
        // Choosing the right position stores 0 and lays the bar out vertically again.
        tap(display.getView().findViewById(R.id.rb_right));
        assertEquals(0, UserSp.getInstance(main).getSlideMenuShowPosition());
        assertEquals(LinearLayout.VERTICAL, menuBar.getOrientation());

        tap(display.getView().findViewById(R.id.civ_default_display_module));
        // The page chooser is a dialog fragment held by the display screen's child fragment
        // manager under the tag "TGeneralpageDisplay".
        DialogFragment pages = (DialogFragment) display.getChildFragmentManager().findFragmentByTag("TGeneralpageDisplay");
        // Row 1 of the chooser stores the default display module 2 and opens the find tab, which
        // top then waits for.
        MeJobs.tapRow(pages.getView().findViewById(R.id.recyclerview), 1);
        assertEquals(2, AppconfigSp.getInstance(main).getDefaultDisplayModule());
        top(main, TFindFragment.class);

        // After the chooser the find tab is on top, so the settings are reached again through the
        // me tab.
        tap(MeJobs.settings(main).getView().findViewById(R.id.civ_common));
        tap(top(main, TGeneralPageDisplayFragment.class).getView().findViewById(R.id.civ_font));
        TFontSizeFragment font = top(main, TFontSizeFragment.class);
        View slider = font.getView().findViewById(R.id.t_fontsize_msg_set_view);
        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN one pixel inside the slider's right edge, at half its height, picks
        // its last position without sending an up event. The later check only needs a font
        // position above 0.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, slider.getHeight() / 2f, 0));
        submit(font);
        // The confirm dialog is the latest one; its first view that takes clicks is pressed.
        MeJobs.press(MeJobs.clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertTrue(AppconfigSp.getInstance(main).getTYFontSizePosition() > 0);
        // A new font size must start GarlaFenMainActivity again.
        AccountJobs.nextStarted(main, GarlaFenMainActivity.class);
    }

    /**
     * Language: the app downloads the list of languages the stand-in offers; from the main menu
     * (settings, general, language) the user switches to French, which the app keeps and sends.
     */
    @Test
    public void switchesTheLanguage() {
        Account fay = AccountJobs.user("412345715", "fay@example.com", "secret5");
        GarlaFenMainActivity main = MeJobs.loggedIn(fay, "secret5");
        TLanguageMessageProvider languages = TLanguageMessageProvider.getInstance(main);
        waitUntil("the stand-in's language list", () -> languages.loadSupportLanguageMap().containsKey("es"));
        assertEquals("Español", languages.loadSupportLanguageMap().get("es").getFullName());

        tap(MeJobs.settings(main).getView().findViewById(R.id.civ_common));
        tap(top(main, TGeneralPageDisplayFragment.class).getView().findViewById(R.id.civ_switch_language));
        ListView list = top(main, TSwitchLanguageFragment.class).getView().findViewById(R.id.lg_lv);
        // Switching the language changes the JVM's default locale, so it is kept here and restored
        // in the finally block for later tests.
        Locale before = Locale.getDefault();
        try {
            // Finds the index of the French entry in the app's own language list; if no entry is
            // "fr", get throws and the test fails.
            int french = 0;
            while (!"fr".equals(AppUtil.getLocalLanguage().get(french).getAbbreviation())) {
                french++;
            }
            // The row view is built from the list's adapter at that index and handed to
            // performItemClick, as a tap on that row would deliver it.
            list.performItemClick(list.getAdapter().getView(french, null, list), french, french);
            MeJobs.press(MeJobs.clickable(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
            assertEquals("fr", LocaleHelper.getLanguage(main));
            waitUntil("the language at the stand-in", () -> "fr".equals(fay.lang));
            // The main screen finishes after the switch.
            assertTrue(main.isFinishing());
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Language list without English: a language the list lacks falls back to the built-in English
     * entry.
     */
    @Test
    public void languageMissingFromAListWithoutEnglishFallsBackToEnglish() throws Exception {
        GarlaFenMainActivity main = MeJobs.loggedIn(AccountJobs.user("412345720", "lou@example.com", "secret10"), "secret10");
        TLanguageMessageProvider languages = TLanguageMessageProvider.getInstance(main);
        waitUntil("the stand-in's language list", () -> languages.loadSupportLanguageMap().containsKey("es"));
        // Path of the stored language list: named by the MD5 of its download URL, under the
        // language file storage type.
        File list = new File(StorageUtil.getReadPath(MD5Util.toMD5(TLanguageUrl.ReadSystemLanguageList.getUrl()), StorageType.TYPE_FILE_LANGUAGE));
        // The downloaded bytes are kept so the file can be written back in finally.
        byte[] downloaded = java.nio.file.Files.readAllBytes(list.toPath());
        try {
            try (FileOutputStream out = new FileOutputStream(list)) {
                // The list is replaced by a single line with only a French entry, so English is
                // absent.
                out.write("fr=Français=JX_Language_fr\n".getBytes("UTF-8"));
            }
            // A new provider, not the shared instance from getInstance, is asked for German, which
            // the one-line list lacks; the type it returns must be "en".
            assertEquals("en", new TLanguageMessageProvider(main).getSupportLanguageByType("de").getType());
        } finally {
            // Writes the downloaded list back even if the assertion failed.
            java.nio.file.Files.write(list.toPath(), downloaded);
        }
    }

    /**
     * Question feedback: the stand-in's common questions open with their answers; the feedback
     * form sends the text, a contact and a picture (uploaded to the stand-in's file store first),
     * and the result dialog shows.
     */
    @Test
    public void sendsFeedbackWithAPicture() throws Exception {
        Account gil = AccountJobs.user("412345716", "gil@example.com", "secret6");
        GarlaFenMainActivity main = MeJobs.loggedIn(gil, "secret6");
        tap(MeJobs.settings(main).getView().findViewById(R.id.civ_curse));
        QuestionFeedBackFragment questions = top(main, QuestionFeedBackFragment.class);
        RecyclerView list = questions.getView().findViewById(R.id.rc);
        waitUntil("the questions", () -> list.getAdapter().getItemCount() == 3);
        MeJobs.tapRow(list, 1);
        TextView answer = top(main, TTextViewFragment.class).getView().findViewById(R.id.tv_content);
        assertEquals("Settings, general, language.", answer.getText().toString());
        // Going back leaves the questions screen on top, where the feedback button is.
        main.onBackPressed();

        tap(top(main, QuestionFeedBackFragment.class).getView().findViewById(R.id.bt_feedback));
        TFeedBackFragment form = top(main, TFeedBackFragment.class);
        ((EditText) form.getView().findViewById(R.id.et_report)).setText("The chat list scrolls back to the top.");
        ((EditText) form.getView().findViewById(R.id.et_email)).setText("gil@example.com");
        // The granted permissions let the picture flow go on without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // Row 0 of the form's grid opens the picture ways dialog tagged "SendTimeCircle"; its row
        // 1 must start PhotoPickerActivity.
        MeJobs.tapRow(form.getView().findViewById(R.id.grid_view), 0);
        DialogFragment ways = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SendTimeCircle");
        MeJobs.tapRow(ways.getView().findViewById(R.id.recyclerview), 1);
        // A small 40 by 30 PNG is written to the cache folder as the chosen picture.
        File picture = new File(main.getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Quality 100 is passed to compress; PNG compression is lossless.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result is delivered to the main screen with the picture's path under
        // "select_result", as the picker would return it.
        shadowOf(main).receiveResult(AccountJobs.nextStarted(main, PhotoPickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture.getPath()))));
        // the picture tapped: its preview
        MeJobs.tapRow(form.getView().findViewById(R.id.grid_view), 1);
        // The picture's preview must open with only that path, one page, and the count "1/1".
        MultiImagePreviewActivity preview = AccountJobs.open(MultiImagePreviewActivity.class, AccountJobs.nextStarted(main, MultiImagePreviewActivity.class));
        assertEquals(Arrays.asList(picture.getPath()), preview.getIntent().getStringArrayListExtra("images"));
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("1/1", ((TextView) preview.findViewById(R.id.index_count_tv)).getText().toString());
        // Sending shows the result dialog, tagged "TFeedBackFragment", once the request has
        // completed.
        tap(form.getView().findViewById(R.id.tv_report));
        waitUntil("the result dialog", () -> main.getSupportFragmentManager().findFragmentByTag("TFeedBackFragment") != null);
        // The first feedback entry in the store must carry the sender, text and contact typed in.
        Feedbacks.Entry sent = AccountJobs.server().store().feedbacks.feedback.get(0);
        assertEquals(Arrays.asList(gil.userId, "The chat list scrolls back to the top.", "gil@example.com"),
                Arrays.asList(sent.fromUserId, sent.text, sent.contact));
        assertEquals(1, sent.images.size());
        assertNotNull(AccountJobs.server().store().files.byUrl(sent.images.get(0)));
    }

    /**
     * Report: a user (from a person's page, "singlechat") and a group (from its info, "group")
     * reported with a text and an email; a bad email is not sent; the result dialog shows.
     */
    @Test
    public void reportsAUserAndAGroup() {
        Account hal = AccountJobs.user("412345717", "hal@example.com", "secret7");
        Account spammer = AccountJobs.user("412345718", "spam@example.com", "secret8");
        GarlaFenMainActivity main = MeJobs.loggedIn(hal, "secret7");
        Bundle person = new Bundle();
        person.putString("from", "singlechat");
        person.putString("friendId", spammer.userId);
        // The bundle's "from" picks what is reported ("singlechat" for a user, "group" for a
        // group), and "friendId" names the target.
        main.openFragment(GarlaFenTrancode.t_code_report_fragment, person);
        TReportFragment report = top(main, TReportFragment.class);
        ((EditText) report.getView().findViewById(R.id.et_report)).setText("Sends adverts");
        ((EditText) report.getView().findViewById(R.id.et_email)).setText("not an email");
        tap(report.getView().findViewById(R.id.tv_report));
        ((EditText) report.getView().findViewById(R.id.et_email)).setText("hal@example.com");
        tap(report.getView().findViewById(R.id.tv_report));
        // The result dialog is tagged "TReportFragment" in the main screen's fragment manager.
        waitUntil("the result dialog", () -> main.getSupportFragmentManager().findFragmentByTag("TReportFragment") != null);
        assertEquals(1, AccountJobs.server().store().feedbacks.userReports.size());
        Feedbacks.Entry user = AccountJobs.server().store().feedbacks.userReports.get(0);
        assertEquals(Arrays.asList(hal.userId, spammer.userId, "Sends adverts", "hal@example.com"),
                Arrays.asList(user.fromUserId, user.target, user.text, user.contact));

        Bundle group = new Bundle();
        group.putString("from", "group");
        // For a group, friendId holds the group's id, which becomes the report's target.
        group.putString("friendId", "room-7");
        main.openFragment(GarlaFenTrancode.t_code_report_fragment, group);
        TReportFragment groupReport = top(main, TReportFragment.class);
        ((EditText) groupReport.getView().findViewById(R.id.et_report)).setText("Spam group");
        ((EditText) groupReport.getView().findViewById(R.id.et_email)).setText("hal@example.com");
        tap(groupReport.getView().findViewById(R.id.tv_report));
        // Group reports are kept in their own list in the store, apart from user reports.
        waitUntil("the group report", () -> AccountJobs.server().store().feedbacks.groupReports.size() == 1);
        assertEquals("room-7", AccountJobs.server().store().feedbacks.groupReports.get(0).target);
    }

    /** Report: the screen turns (the main screen is recreated) while the picture's ways (camera, album) are shown. */
    @Test
    public void theScreenTurnsWhileThePictureWaysAreShown() {
        Account ivy = AccountJobs.user("412345721", "ivy@example.com", "secret21");
        GarlaFenMainActivity main = MeJobs.loggedIn(ivy, "secret21");
        Bundle person = new Bundle();
        person.putString("from", "singlechat");
        person.putString("friendId", ivy.userId);
        main.openFragment(GarlaFenTrancode.t_code_report_fragment, person);
        // Permissions are granted so the grid's first row can open the ways dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // The reporter reports themself here; only the dialog matters to this test.
        MeJobs.tapRow(top(main, TReportFragment.class).getView().findViewById(R.id.grid_view), 0);
        // The ways dialog must be showing before the screen turns, otherwise the check after the
        // turn would prove nothing.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("SendTimeCircle"));

        // AccountJobs.turned gives the recreated main screen, which must not bring the ways dialog
        // back.
        assertNull(AccountJobs.turned(main).getSupportFragmentManager().findFragmentByTag("SendTimeCircle"));
    }

    /** Report: the screen turns (the main screen is recreated) while the result dialog is shown. */
    @Test
    public void theScreenTurnsWhileTheReportResultIsShown() {
        Account jan = AccountJobs.user("412345722", "jan@example.com", "secret22");
        Account spammer = AccountJobs.user("412345723", "spam2@example.com", "secret23");
        GarlaFenMainActivity main = MeJobs.loggedIn(jan, "secret22");
        Bundle person = new Bundle();
        person.putString("from", "singlechat");
        person.putString("friendId", spammer.userId);
        main.openFragment(GarlaFenTrancode.t_code_report_fragment, person);
        TReportFragment report = top(main, TReportFragment.class);
        ((EditText) report.getView().findViewById(R.id.et_report)).setText("Sends adverts");
        ((EditText) report.getView().findViewById(R.id.et_email)).setText("jan@example.com");
        tap(report.getView().findViewById(R.id.tv_report));
        // The result dialog must be showing before the turn.
        waitUntil("the result dialog", () -> main.getSupportFragmentManager().findFragmentByTag("TReportFragment") != null);
        // the stand-in's reports as the report job counts them
        AccountJobs.server().store().feedbacks.userReports.removeIf(e -> jan.userId.equals(e.fromUserId));

        // After the turn, the recreated main screen must not show the result dialog again.
        assertNull(AccountJobs.turned(main).getSupportFragmentManager().findFragmentByTag("TReportFragment"));
    }

    /**
     * Teen mode: its intro (opened over settings as the teen mode dialog opens it for a first time),
     * the password typed twice (a wrong confirmation is refused), the guardian's details, and the
     * mode is on at the stand-in; the password closes it again, back on settings.
     */
    @Test
    public void opensTeenModeWithAPasswordAndClosesIt() {
        Account kim = AccountJobs.user("412345719", "kim@example.com", "secret9");
        GarlaFenMainActivity main = MeJobs.loggedIn(kim, "secret9");
        // The settings screen is kept so the end of the test can check that closing teen mode
        // returns to this same instance.
        TSettingNFragment settings = MeJobs.settings(main);
        // Teen mode is opened by its code, on top of settings.
        main.openFragment(GarlaFenTrancode.t_code_teen_mode, null);
        TeenModeFragment intro = top(main, TeenModeFragment.class);
        ((CheckBox) intro.getView().findViewById(R.id.way_cb)).setChecked(true);
        tap(intro.getView().findViewById(R.id.open_tv));
        TeenModePwdFragment pwd = top(main, TeenModePwdFragment.class);
        ((EditText) pwd.getView().findViewById(R.id.pwd_et)).setText("2468");
        ((EditText) pwd.getView().findViewById(R.id.confirm_et)).setText("2469");
        tap(pwd.getView().findViewById(R.id.sure_tv));
        // The refused confirmation leaves the same password screen instance current.
        assertTrue("a wrong confirmation stays", main.getCurrentFragment() == pwd);
        ((EditText) pwd.getView().findViewById(R.id.confirm_et)).setText("2468");
        tap(pwd.getView().findViewById(R.id.sure_tv));
        TeenModeGuardianFragment guardian = top(main, TeenModeGuardianFragment.class);
        ((EditText) guardian.getView().findViewById(R.id.nick_et)).setText("Lee Kim");
        ((EditText) guardian.getView().findViewById(R.id.id_card_et)).setText("A1234567");
        tap(guardian.getView().findViewById(R.id.open_tv));
        // The guardian's details lead to the operate screen.
        TeenModeOperateFragment operate = top(main, TeenModeOperateFragment.class);
        // The waits below poll fields of this one object, so they only see a change if the store
        // updates it in place.
        TeenModes.TeenMode mode = AccountJobs.server().store().teenModes.of(kim.userId);
        waitUntil("teen mode on", () -> mode.open);
        assertEquals("Lee Kim", mode.guardianName);
        // The app's own cached state must show teen mode on as well.
        waitUntil("the app's state", () -> TCached.getInstance().isOpenTeenager());

        tap(operate.getView().findViewById(R.id.operate_tv));
        // The operate button opens a password screen, where the same password closes the mode.
        TeenModePwdFragment close = top(main, TeenModePwdFragment.class);
        ((EditText) close.getView().findViewById(R.id.pwd_et)).setText("2468");
        tap(close.getView().findViewById(R.id.sure_tv));
        waitUntil("teen mode off", () -> !mode.open);
        waitUntil("the app's state off", () -> !TCached.getInstance().isOpenTeenager());
        // Closing returns to the settings screen instance kept earlier.
        assertTrue("back where teen mode was opened", main.getCurrentFragment() == settings);
    }

    /** A finger on a button, as the screen gets it: a button that takes no clicks does nothing. */
    private static void touch(View button) {
        // A hidden view would not get the touch as a finger on the screen would, so the button
        // must be shown.
        assertTrue(button.isShown());
        long t = SystemClock.uptimeMillis();
        // The touch lands in the middle of the button.
        float x = button.getWidth() / 2f;
        float y = button.getHeight() / 2f;
        // A down then an up event 50 ms later; a view that takes clicks handles this pair as a
        // click, and one that takes none ignores it.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs any click work the view posted to the main looper before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Teen mode's buttons wait: the intro's open button until the agreement is checked, the
     * guardian's continue button until the guardian's name and ID number are typed.
     */
    @Test
    public void teenModeWaitsForTheAgreementAndTheGuardian() {
        Account max = AccountJobs.user("412345729", "max@example.com", "secret29");
        GarlaFenMainActivity main = MeJobs.loggedIn(max, "secret29");
        MeJobs.settings(main);
        main.openFragment(GarlaFenTrancode.t_code_teen_mode, null);
        TeenModeFragment intro = top(main, TeenModeFragment.class);
        // A touch rather than a tap; while the agreement is unchecked, the intro must stay
        // current.
        touch(intro.getView().findViewById(R.id.open_tv));
        assertTrue("no password before the agreement", main.getCurrentFragment() == intro);
        ((CheckBox) intro.getView().findViewById(R.id.way_cb)).setChecked(true);
        tap(intro.getView().findViewById(R.id.open_tv));
        TeenModePwdFragment pwd = top(main, TeenModePwdFragment.class);
        ((EditText) pwd.getView().findViewById(R.id.pwd_et)).setText("1357");
        ((EditText) pwd.getView().findViewById(R.id.confirm_et)).setText("1357");
        tap(pwd.getView().findViewById(R.id.sure_tv));
        TeenModeGuardianFragment guardian = top(main, TeenModeGuardianFragment.class);
        // A touch on continue with no guardian name or ID number typed must leave the guardian
        // screen current.
        touch(guardian.getView().findViewById(R.id.open_tv));
        assertTrue("no teen mode without a guardian", main.getCurrentFragment() == guardian);
        assertFalse(AccountJobs.server().store().teenModes.of(max.userId).open);
    }
}
