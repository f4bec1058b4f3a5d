/*
 * Drives the app's profile, password, phone, email, phone-binding, account cancellation and
 * recovery, invite code and account-switch flows inside Robolectric, and all but the last test
 * start from a user made with AccountJobs.user and logged in with MeJobs.loggedIn. Screens are
 * reached by tapping views (tap, tapText) and taking the main activity's top fragment with top.
 * Results are checked on the Account records the server keeps, mostly polled with waitUntil since
 * answers come back asynchronously. Codes the server sends are read from its store (codes.current)
 * or from solveSliderCaptcha, and image-code steps are answered with solveImageCode.
 */
package com.garlafen.fragments.mine;

import static com.garlafen.fragments.mine.MeJobs.submit;
import static com.garlafen.fragments.mine.MeJobs.tapText;
import static com.garlafen.fragments.mine.MeJobs.top;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.base.baseui.widget.CommonItemView;
import com.garlafen.fragments.TFindPwdFragment;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.ui.widget.TInputTipView;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.dialog.BindMobileDlg;
import com.zenbevel.ichat.ui.account.ChangeAccountFragment;
import com.zenbevel.ichat.ui.account.HistoryLoginDialog;
import com.zenbevel.ichat.ui.account.LoginPasswordActivity;
import com.zenbevel.ichat.ui.account.LoginUseEmailActivity;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.ui.account.SelectPrefixActivity;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.view.ClearEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;

import standin.server.store.Account;
import standin.server.store.Passwords;

/**
 * The me-and-settings jobs, each from the launcher: a stand-in user logs in, taps the me tab and
 * the rows the screens route to, and the test checks what the stand-in keeps and the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MeAndSettingsTest {

    /**
     * Runs after every test, so the activities and dialogs one test opened are closed before the
     * next test builds its own user and main screen.
     */
    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /**
     * Profile: nick (an empty one is not sent), signature, a new user's description, sex, birthday,
     * likes and the region (country, state, city lists) reach the stand-in, and the profile screen
     * shows them.
     */
    @Test
    public void profileFieldsReachTheStandInAndShow() {
        // The returned Account is the server's own record of the user, so later asserts read its
        // fields (nickName, signature, sex, birthday and so on) directly to see what the app sent.
        Account amy = AccountJobs.user("412345701", "amy@example.com", "secret1");
        GarlaFenMainActivity main = MeJobs.loggedIn(amy, "secret1");
        // The me tab's title layout opens the profile screen, which top then returns as a
        // TBasicPersonInfoFragment.
        tap(MeJobs.meTab(main).getView().findViewById(R.id.title_layout));
        TBasicPersonInfoFragment info = top(main, TBasicPersonInfoFragment.class);
        CommonItemView nickRow = info.getView().findViewById(R.id.civ_nickname);
        // The server starts the nick as "Nick " plus the phone number, so the row showing "Nick
        // 412345701" marks the profile as loaded; nickRow is kept and read again later from the
        // same profile view.
        waitUntil("the profile", () -> "Nick 412345701".equals(nickRow.getValueText()));

        tap(nickRow);
        TNickNameEditFragment nick = top(main, TNickNameEditFragment.class);
        ClearEditText field = nick.getView().findViewById(R.id.cet_edit);
        // An empty nick is submitted first, and the assert right after submit, with no wait,
        // expects the server to still hold the starting nick.
        field.setText("");
        submit(nick);
        assertEquals("an empty nick is not sent", "Nick 412345701", amy.nickName);
        field.setText("Amy Lee");
        submit(nick);
        waitUntil("the nick at the stand-in", () -> "Amy Lee".equals(amy.nickName));
        // top confirms the edit screen has closed and the profile is on top again, after which the
        // kept nickRow is polled until it shows the new nick.
        top(main, TBasicPersonInfoFragment.class);
        waitUntil("the nick shown", () -> "Amy Lee".equals(nickRow.getValueText()));

        // The signature row opens the same TNickNameEditFragment as the nick row, so the field id
        // cet_edit and submit are reused; only the server field that changes (signature) tells the
        // two rows apart.
        tap(info.getView().findViewById(R.id.civ_positive_energy));
        TNickNameEditFragment sign = top(main, TNickNameEditFragment.class);
        ((ClearEditText) sign.getView().findViewById(R.id.cet_edit)).setText("Carpe diem");
        submit(sign);
        waitUntil("the signature", () -> "Carpe diem".equals(amy.signature));
        top(main, TBasicPersonInfoFragment.class);
        // shown again, the profile reloads its rows (the birthday's too) from the stand-in's answer
        MeJobs.loaded();

        // the description of a user who never set one (the stand-in's "")
        tap(info.getView().findViewById(R.id.civ_motto));
        // The description row opens the same edit fragment a third time; its text must reach the
        // server's description and then show on civ_motto, read fresh from the profile view.
        TNickNameEditFragment motto = top(main, TNickNameEditFragment.class);
        ((ClearEditText) motto.getView().findViewById(R.id.cet_edit)).setText("Knits by the fjord");
        submit(motto);
        waitUntil("the description", () -> "Knits by the fjord".equals(amy.description));
        top(main, TBasicPersonInfoFragment.class);
        waitUntil("the description shown", () -> "Knits by the fjord".equals(
                ((CommonItemView) info.getView().findViewById(R.id.civ_motto)).getValueText()));

        tap(info.getView().findViewById(R.id.civ_sex));
        // The sex picker is a DialogFragment in the profile's child fragment manager under the tag
        // "TBasicPersonInfo"; the test picks its first row and confirms with tv_sure.
        DialogFragment sexes = (DialogFragment) info.getChildFragmentManager().findFragmentByTag("TBasicPersonInfo");
        MeJobs.tapRow(sexes.getView().findViewById(R.id.recyclerview), 0);
        tap(sexes.getView().findViewById(R.id.tv_sure));
        // Picking row 0 must store sex 1 at the server.
        waitUntil("the sex", () -> amy.sex == 1);

        tap(info.getView().findViewById(R.id.civ_born_time));
        // The birthday row shows a platform DatePickerDialog, which Robolectric hands back as the
        // latest dialog shown.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so month 4 is May: 1990, 4, 17 is shown as
        // "1990-05-17", the text checked on the row below.
        date.updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server keeps the birthday as a number, so the wait only checks that one was stored
        // (above 0); the exact date is checked on the row's text instead.
        waitUntil("the birthday", () -> amy.birthday > 0);
        assertEquals("1990-05-17", ((CommonItemView) info.getView().findViewById(R.id.civ_born_time)).getValueText());

        tap(info.getView().findViewById(R.id.civ_user_tag));
        TSelectLikesFragment likes = top(main, TSelectLikesFragment.class);
        // The tags arrive after the likes screen opens, so the test waits for "Music" to show
        // before tapping; tapping two tags must leave exactly 2 tag ids at the server.
        waitUntil("the tags", () -> AccountJobs.findText(likes.getView(), "Music") != null);
        tapText(likes.getView(), "Music");
        tapText(likes.getView(), "Travel");
        submit(likes);
        waitUntil("the likes", () -> amy.tagIds.size() == 2);
        top(main, TBasicPersonInfoFragment.class);

        // The region pick runs whole inside withDeviceDataFolder, from the tap on the region row
        // to the check of the shown value.
        MeJobs.withDeviceDataFolder(() -> {
            tap(info.getView().findViewById(R.id.civ_addr));
            tapText(top(main, TCountryAddrListFragment.class).getView(), "Australia");
            tapText(top(main, TStateAddrListFragment.class).getView(), "New South Wales");
            TCityAddrListFragment cities = top(main, TCityAddrListFragment.class);
            tapText(cities.getView(), "Sydney");
            submit(cities);
            // Choosing Australia, New South Wales and Sydney must store city id 130101, with
            // country 13 and province 1301 checked next; the row then shows the three names joined
            // with no separator.
            waitUntil("the region", () -> amy.cityId == 130101);
            assertEquals(Arrays.asList(13, 1301), Arrays.asList(amy.countryId, amy.provinceId));
            top(main, TBasicPersonInfoFragment.class);
            waitUntil("the region shown", () -> "AustraliaNew South WalesSydney".equals(
                    ((CommonItemView) info.getView().findViewById(R.id.civ_addr)).getValueText()));
        });
    }

    /** Region picker with the location allowed but no position fix: no place is shown as the user's. */
    @Test
    public void theRegionPickerShowsNoPlaceWithoutAPositionFix() {
        Account lou = AccountJobs.user("412345751", "lou@example.com", "secret51");
        GarlaFenMainActivity main = MeJobs.loggedIn(lou, "secret51");
        // Both location permissions are granted before the profile opens, so the region picker
        // runs with location allowed; no position fix is given to it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(MeJobs.meTab(main).getView().findViewById(R.id.title_layout));
        TBasicPersonInfoFragment info = top(main, TBasicPersonInfoFragment.class);
        MeJobs.withDeviceDataFolder(() -> {
            tap(info.getView().findViewById(R.id.civ_addr));
            TCountryAddrListFragment countries = top(main, TCountryAddrListFragment.class);
            // Idling the main looper runs the work the country list posted on opening, so the
            // place text is checked only after it had its chance to be filled; it must stay empty.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("", ((TextView) countries.getView().findViewById(R.id.tv_address)).getText().toString());
        });
    }

    /** Account: the password changed from settings, account, password; the app then logs out. */
    @Test
    public void changesThePasswordAndLogsOut() {
        Account cy = AccountJobs.user("412345702", "cy@example.com", "secret2");
        GarlaFenMainActivity main = MeJobs.loggedIn(cy, "secret2");
        // The settings row civ_psw opens TAccountFragment, whose own row of the same id opens the
        // password screen TFindPwdFragment.
        tap(MeJobs.settings(main).getView().findViewById(R.id.civ_psw));
        tap(top(main, TAccountFragment.class).getView().findViewById(R.id.civ_psw));
        TFindPwdFragment pwd = top(main, TFindPwdFragment.class);
        ((ClearEditText) pwd.getView().findViewById(R.id.et_old_pwd)).setText("secret2");
        ((ClearEditText) pwd.getView().findViewById(R.id.et_new_pwd)).setText("better2");
        ((ClearEditText) pwd.getView().findViewById(R.id.et_agin_pwd)).setText("better2");
        // Old, new and repeated password are filled in before submit; Passwords.matches then
        // confirms the server holds the new one, and LoginHelper.isLogin must turn false as the
        // app logs out.
        submit(pwd);
        waitUntil("the new password", () -> Passwords.matches(cy, "better2"));
        waitUntil("the logout", () -> !LoginHelper.isLogin());
    }

    /**
     * Account: the phone number changed with the code sent to the new number (a wrong code is
     * refused), then the email with the code sent to the new address. No row of the app opens
     * these screens; they open by their trancodes, as their start methods do.
     */
    @Test
    public void changesPhoneAndEmailWithACode() {
        Account di = AccountJobs.user("412345703", "di@example.com", "secret3");
        GarlaFenMainActivity main = MeJobs.loggedIn(di, "secret3");
        // The change-phone screen is opened straight by its trancode with no arguments.
        main.openFragment(GarlaFenTrancode.t_code_change_phone, null);
        TChangePhoneFragment phone = top(main, TChangePhoneFragment.class);
        tap(phone.getView().findViewById(R.id.llCountry));
        // The country row starts SelectPrefixActivity; the test hands its result back with prefix
        // 61, which the server must later keep as areaCode "61".
        shadowOf(main).receiveResult(AccountJobs.nextStarted(main, SelectPrefixActivity.class), SelectPrefixActivity.RESULT_PREFIX,
                new Intent().putExtra(SelectPrefixActivity.EXTRA_MOBILE_PREFIX, 61));
        ((TInputTipView) phone.getView().findViewById(R.id.et_phone)).setText("498765432");
        tap(phone.getView().findViewById(R.id.tv_get_code));
        // solveSliderCaptcha passes the slider check for the new number and returns the code the
        // server sent to it.
        String code = AccountJobs.solveSliderCaptcha("498765432");
        TInputTipView codeField = phone.getView().findViewById(R.id.et_code);
        // The wrong code is picked to always differ from the real one: "000000", or "111111" when
        // the real code is "000000".
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        tap(phone.getView().findViewById(R.id.bt_compile));
        // The dialog going away marks the refused answer as handled, after which the server must
        // still hold the old number.
        waitUntil("the refusal", () -> !DialogHelper.isShowDialog());
        assertEquals("a wrong code changes nothing", "412345703", di.telephone);
        // The same code field is refilled with the real code and confirmed again with bt_compile.
        codeField.setText(code);
        tap(phone.getView().findViewById(R.id.bt_compile));
        waitUntil("the new number", () -> "498765432".equals(di.telephone));
        assertEquals("61", di.areaCode);
        // the phone screen goes back in the answer's callback, after the stand-in has the number
        waitUntil("the phone screen closed", () -> !(main.getCurrentFragment() instanceof TChangePhoneFragment));

        // The email change runs the same way: open by trancode, ask for a code, enter the code
        // solveSliderCaptcha returns for the new address, confirm.
        main.openFragment(GarlaFenTrancode.t_code_change_emile, null);
        TChangeEmailFragment email = top(main, TChangeEmailFragment.class);
        ((TInputTipView) email.getView().findViewById(R.id.et_emil)).setText("di.new@example.com");
        tap(email.getView().findViewById(R.id.tv_get_code));
        ((TInputTipView) email.getView().findViewById(R.id.et_code)).setText(AccountJobs.solveSliderCaptcha("di.new@example.com"));
        tap(email.getView().findViewById(R.id.bt_compile));
        waitUntil("the new email", () -> "di.new@example.com".equals(di.email));
    }

    /** Account: an email typed with a trailing space (as keyboards add one) is bound and kept without it. */
    @Test
    public void changesTheEmailTypedWithATrailingSpace() {
        Account gus = AccountJobs.user("412345761", "gus@example.com", "secret61");
        GarlaFenMainActivity main = MeJobs.loggedIn(gus, "secret61");
        main.openFragment(GarlaFenTrancode.t_code_change_emile, null);
        TChangeEmailFragment email = top(main, TChangeEmailFragment.class);
        ((TInputTipView) email.getView().findViewById(R.id.et_emil)).setText("gus.new@example.com ");
        tap(email.getView().findViewById(R.id.tv_get_code));
        ((TInputTipView) email.getView().findViewById(R.id.et_code)).setText(AccountJobs.solveSliderCaptcha("gus.new@example.com"));
        tap(email.getView().findViewById(R.id.bt_compile));
        // The screen closes only in the answer's callback, so waiting for that makes both asserts
        // below see the finished change.
        waitUntil("the screen closed", () -> !(main.getCurrentFragment() instanceof TChangeEmailFragment));
        assertEquals("gus.new@example.com", gus.email);
        // Besides the server's record, the app's cached login user (TCached) must also hold the
        // address without the space.
        assertEquals("gus.new@example.com", com.garlafen.common.config.TCached.getInstance().getLoginUser().getEmail());
    }

    /** Account: a user without a phone binds one from the profile's phone row, with the code sent to it. */
    @Test
    public void bindsAPhoneFromTheProfile() {
        Account ed = AccountJobs.user("412345704", "ed@example.com", "secret4");
        // The user starts with no phone, and the profile's phone row then opens BindMobileDlg,
        // found in the profile's child fragment manager by the tag "BindPhoneDialog".
        ed.telephone = null;
        GarlaFenMainActivity main = MeJobs.loggedIn(ed, "secret4");
        tap(MeJobs.meTab(main).getView().findViewById(R.id.title_layout));
        TBasicPersonInfoFragment info = top(main, TBasicPersonInfoFragment.class);
        MeJobs.loaded();
        tap(info.getView().findViewById(R.id.civ_phone));
        BindMobileDlg bind = (BindMobileDlg) info.getChildFragmentManager().findFragmentByTag("BindPhoneDialog");
        ((ClearEditText) bind.getView().findViewById(R.id.et_phone)).setText("423456789");
        tap(bind.getView().findViewById(R.id.tv_get_code));
        // Asking for a code first shows an image-code step in the dialog's own child fragment
        // manager; once it is answered, the server has a code for the number, read back with
        // codes.current.
        MeJobs.solveImageCode(bind.getChildFragmentManager());
        waitUntil("the code", () -> AccountJobs.server().store().codes.current("423456789") != null);
        ((ClearEditText) bind.getView().findViewById(R.id.et_code)).setText(AccountJobs.server().store().codes.current("423456789"));
        // bt_regist sends the number with its code, and the server must then keep it as the user's
        // telephone.
        tap(bind.getView().findViewById(R.id.bt_regist));
        waitUntil("the bound phone", () -> "423456789".equals(ed.telephone));
    }

    /** Account: the user closes the bind dialog while the code is asked for; the code's answer comes after. */
    @Test
    public void closesTheBindDialogBeforeTheCodeIsAnswered() throws InterruptedException {
        Account jo = AccountJobs.user("412345709", "jo@example.com", "secret9");
        jo.telephone = null;
        GarlaFenMainActivity main = MeJobs.loggedIn(jo, "secret9");
        tap(MeJobs.meTab(main).getView().findViewById(R.id.title_layout));
        TBasicPersonInfoFragment info = top(main, TBasicPersonInfoFragment.class);
        MeJobs.loaded();
        tap(info.getView().findViewById(R.id.civ_phone));
        BindMobileDlg bind = (BindMobileDlg) info.getChildFragmentManager().findFragmentByTag("BindPhoneDialog");
        ((ClearEditText) bind.getView().findViewById(R.id.et_phone)).setText("423456790");
        tap(bind.getView().findViewById(R.id.tv_get_code));
        MeJobs.solveImageCode(bind.getChildFragmentManager());
        // the app's answers one at a time, until the code is asked for (its answer not yet taken)
        okhttp3.Dispatcher calls = HttpUtils.getInstance().getOkHttpClient().dispatcher();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A wall-clock limit of 15000 ms; the assert inside the loop fails the test once it
        // passes.
        long end = System.currentTimeMillis() + 15000;
        // The loop stops once the server has a code for the number or a running call's URL ends in
        // send/auth/emailcode, running main-looper tasks one at a time so no later task runs
        // before the dialog is closed.
        while (AccountJobs.server().store().codes.current("423456790") == null
                && calls.runningCalls().stream().noneMatch(c -> c.request().url().toString().endsWith("send/auth/emailcode"))) {
            assertTrue("waited in vain for the code's request", System.currentTimeMillis() < end);
            // With nothing queued on the looper the request is still in its background thread, so
            // the loop sleeps 5 ms rather than spinning.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        // The latest dialog is dismissed with back, the bind dialog's close image is clicked, and
        // pending transactions run at once so the dialog is gone before the answer arrives.
        ShadowDialog.getLatestDialog().onBackPressed();
        bind.getView().findViewById(R.id.img_close).performClick();
        info.getChildFragmentManager().executePendingTransactions();
        // The test then waits until no call is running and the server has the code, and idles the
        // looper so the late answer's callback runs; the bind dialog must still be absent.
        waitUntil("the code's answer", () -> calls.runningCallsCount() == 0 && AccountJobs.server().store().codes.current("423456790") != null);
        looper.idle();
        assertNull(info.getChildFragmentManager().findFragmentByTag("BindPhoneDialog"));
    }

    /**
     * Account: cancelled from settings, account, cancel (password, image code, the code sent to
     * the phone); logging in again is refused with the cancellation, whose dialog leads to the
     * recovery (phone, password, code), after which the login works.
     */
    @Test
    public void cancelsTheAccountAndRecoversIt() {
        Account flo = AccountJobs.user("412345705", "flo@example.com", "secret5");
        GarlaFenMainActivity main = MeJobs.loggedIn(flo, "secret5");
        tap(MeJobs.settings(main).getView().findViewById(R.id.civ_psw));
        tap(top(main, TAccountFragment.class).getView().findViewById(R.id.civ_cancel_account));
        TCancelAccountFragment cancel = top(main, TCancelAccountFragment.class);
        ((ClearEditText) cancel.getView().findViewById(R.id.et_pwd_one)).setText("secret5");
        tap(cancel.getView().findViewById(R.id.tv_get_code));
        MeJobs.solveImageCode(cancel.getChildFragmentManager());
        // The code for the cancellation goes to the user's own number, 412345705, and is read back
        // from the server's store.
        waitUntil("the code", () -> AccountJobs.server().store().codes.current("412345705") != null);
        ((ClearEditText) cancel.getView().findViewById(R.id.et_code)).setText(AccountJobs.server().store().codes.current("412345705"));
        ((CheckBox) cancel.getView().findViewById(R.id.t_login_license_check_box)).setChecked(true);
        // tv_sure submits with the license box ticked; logoffTime above 0 marks the account as
        // cancelled at the server.
        tap(cancel.getView().findViewById(R.id.tv_sure));
        waitUntil("the cancellation", () -> flo.logoffTime > 0);
        waitUntil("the app back to a tourist", () -> !LoginHelper.isLogin());

        // the password screen's "log in" asks the main screen for the login of the last user
        GarlaFenMainActivity again = AccountJobs.openMain(new Intent(main, GarlaFenMainActivity.class)
                .putExtra(GarlaFenMainActivity.KEY_HOME_ACTION, 22));
        // Idling lets the new main screen act on its home action, after which its support fragment
        // manager holds the history login dialog.
        shadowOf(Looper.getMainLooper()).idle();
        HistoryLoginDialog history = (HistoryLoginDialog) again.getSupportFragmentManager().findFragmentByTag("HositoryLoaginDialog");
        ((EditText) history.getView().findViewById(R.id.et_pwd_one_history)).setText("secret5");
        ((CheckBox) history.getView().findViewById(R.id.cb_login)).setChecked(true);
        // Logging in with the kept password is refused because the account is cancelled, and the
        // refusal shows a dialog tagged "LoginFragment".
        tap(history.getView().findViewById(R.id.bt_login));
        waitUntil("the cancellation's dialog", () -> again.getSupportFragmentManager().findFragmentByTag("LoginFragment") != null);
        // Pressing tv_disagree on that dialog leads to the recovery sheet, which sits in the
        // history dialog's child fragment manager under its own tag "Loginfragment".
        MeJobs.press(((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("LoginFragment")).getDialog().findViewById(R.id.tv_disagree));
        shadowOf(Looper.getMainLooper()).idle();
        TRecoveryAccountFragment recover = (TRecoveryAccountFragment) history.getChildFragmentManager().findFragmentByTag("Loginfragment");
        View sheet = recover.getView();
        tap(sheet.findViewById(R.id.ll_country));
        // As in the phone change, the prefix picker's result is handed back with 61 before phone
        // and password are filled in.
        shadowOf(again).receiveResult(AccountJobs.nextStarted(again, SelectPrefixActivity.class), SelectPrefixActivity.RESULT_PREFIX,
                new Intent().putExtra(SelectPrefixActivity.EXTRA_MOBILE_PREFIX, 61));
        ((TextView) sheet.findViewById(R.id.et_phone)).setText("412345705");
        ((TextView) sheet.findViewById(R.id.et_pwd_one)).setText("secret5");
        tap(sheet.findViewById(R.id.tv_get_code));
        MeJobs.solveImageCode(recover.getChildFragmentManager());
        waitUntil("the recovery code", () -> AccountJobs.server().store().codes.current("412345705") != null);
        ((TextView) sheet.findViewById(R.id.et_code)).setText(AccountJobs.server().store().codes.current("412345705"));
        ((CheckBox) sheet.findViewById(R.id.t_login_license_check_box)).setChecked(true);
        // tv_sure submits the recovery; logoffTime back at 0 shows the server cleared the
        // cancellation, and the sheet must no longer be added.
        tap(sheet.findViewById(R.id.tv_sure));
        // the recovery sheet closes in the answer's callback, after the stand-in has cleared the cancellation
        waitUntil("the recovery", () -> flo.logoffTime == 0 && !recover.isAdded());
        // The same history dialog's login button is used again and must now log in, with the app's
        // login id equal to flo's.
        tap(history.getView().findViewById(R.id.bt_login));
        waitUntil("the login", () -> LoginHelper.isLogin() && flo.userId.equals(MyApplication.getInstance().getLoginUserId()));
    }

    /** Account: the profile shows the user's own invite code, and a tap copies it (a phone is bound). */
    @Test
    public void showsAndCopiesTheInviteCode() {
        Account gus = AccountJobs.user("412345706", "gus@example.com", "secret6");
        GarlaFenMainActivity main = MeJobs.loggedIn(gus, "secret6");
        tap(MeJobs.meTab(main).getView().findViewById(R.id.title_layout));
        CommonItemView invite = top(main, TBasicPersonInfoFragment.class).getView().findViewById(R.id.civ_invite_code);
        // The expected invite code is read from the server's store for this user, so the row's
        // text can be compared with it.
        String code = AccountJobs.server().store().invites.codeOf(gus.userId);
        waitUntil("the invite code", () -> code.equals(invite.getValueText()));
        tap(invite);
        // Tapping the row must put the code as the clipboard's first item and show the toast
        // "Copied".
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", AccountJobs.latestToast());
    }

    /**
     * Account: two accounts logged in on this device are both stored; from settings, switch
     * account, a tap on the other one logs it in again with the password kept for it.
     */
    @Test
    public void switchesBetweenStoredAccounts() {
        Account hu = AccountJobs.user("412345707", "hu@example.com", "secret7");
        Account ida = AccountJobs.user("412345708", "ida@example.com", "secret8");
        // Both users log in through the email and password screens here rather than with
        // MeJobs.loggedIn.
        AccountJobs.launch();
        // hu logs in with "save password" ticked, so the app keeps his login for a switch back
        LoginUseEmailActivity emailScreen = AccountJobs.open(LoginUseEmailActivity.class);
        ((TInputTipView) emailScreen.findViewById(R.id.inputEmail)).setText("hu@example.com");
        tap(emailScreen.findViewById(R.id.tvNext));
        LoginPasswordActivity pwd = AccountJobs.open(LoginPasswordActivity.class, AccountJobs.nextStarted(emailScreen, LoginPasswordActivity.class));
        ((TInputTipView) pwd.findViewById(R.id.inputView)).setText("secret7");
        ((CheckBox) pwd.findViewById(R.id.cb_pwd)).setChecked(true);
        // hu logs in with "save password" ticked; nextStarted only takes the main intent, which is
        // not opened for hu.
        tap(pwd.findViewById(R.id.bt_login));
        AccountJobs.nextStarted(pwd, GarlaFenMainActivity.class);
        // ida logs in on the same screens: the main screen asks only a tourist to log in
        emailScreen = AccountJobs.open(LoginUseEmailActivity.class);
        ((TInputTipView) emailScreen.findViewById(R.id.inputEmail)).setText("ida@example.com");
        tap(emailScreen.findViewById(R.id.tvNext));
        pwd = AccountJobs.open(LoginPasswordActivity.class, AccountJobs.nextStarted(emailScreen, LoginPasswordActivity.class));
        ((TInputTipView) pwd.findViewById(R.id.inputView)).setText("secret8");
        tap(pwd.findViewById(R.id.bt_login));
        // ida's login started the main screen, which is opened here and must report ida as the
        // logged-in user.
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.nextStarted(pwd, GarlaFenMainActivity.class));
        waitUntil("ida's login", () -> ida.userId.equals(MyApplication.getInstance().getLoginUserId()));
        // The settings row rb_switch opens ChangeAccountFragment with the stored accounts in a
        // RecyclerView.
        tap(MeJobs.settings(main).getView().findViewById(R.id.rb_switch));
        RecyclerView accounts = top(main, ChangeAccountFragment.class).getView().findViewById(R.id.base_recycler_view);
        // the app's database keeps the accounts of earlier logins of this JVM too: the list is scrolled to hu
        View[] huRow = new View[1];
        // Each pass scrolls to each position in turn and idles 20 ms so that row is laid out and
        // bound, since findViewHolderForAdapterPosition returns null for rows not on screen; huRow
        // is a one-element array so the lambda can write to it.
        waitUntil("hu's stored account", () -> {
            for (int i = 0; i < accounts.getAdapter().getItemCount() && huRow[0] == null; i++) {
                accounts.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                RecyclerView.ViewHolder row = accounts.findViewHolderForAdapterPosition(i);
                if (row != null && AccountJobs.findText(row.itemView, hu.nickName) != null) {
                    huRow[0] = row.itemView;
                }
            }
            return huRow[0] != null;
        });
        // Tapping hu's row logs hu in again with the password kept from his earlier login.
        tap(huRow[0]);
        waitUntil("hu's login", () -> LoginHelper.isLogin() && hu.userId.equals(MyApplication.getInstance().getLoginUserId()));
        // tokens.hasUser confirms the server also holds a login for hu.
        assertTrue("hu logged in at the stand-in", AccountJobs.server().store().tokens.hasUser(hu.userId));
    }
}
