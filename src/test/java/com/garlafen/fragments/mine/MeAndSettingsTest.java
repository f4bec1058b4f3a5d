package com.garlafen.fragments.mine;

import static com.garlafen.fragments.mine.MeJobs.submit;
import static com.garlafen.fragments.mine.MeJobs.tapText;
import static com.garlafen.fragments.mine.MeJobs.top;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.base.baseui.widget.CommonItemView;
import com.garlafen.fragments.TFindPwdFragment;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.ui.widget.TInputTipView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.account.SelectPrefixActivity;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.view.ClearEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.server.store.Account;
import standin.server.store.Passwords;

/**
 * The me-and-settings jobs, each from the launcher: a stand-in user logs in, taps the me tab and
 * the rows the screens route to, and the test checks what the stand-in keeps and the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MeAndSettingsTest {

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /**
     * Profile: nick (an empty one is not sent), signature, sex, birthday, likes and the region
     * (country, state, city lists) reach the stand-in, and the profile screen shows them.
     */
    @Test
    public void profileFieldsReachTheStandInAndShow() {
        Account amy = AccountJobs.user("412345701", "amy@example.com", "secret1");
        GarlaFenMainActivity main = MeJobs.loggedIn(amy, "secret1");
        tap(MeJobs.meTab(main).getView().findViewById(R.id.title_layout));
        TBasicPersonInfoFragment info = top(main, TBasicPersonInfoFragment.class);
        CommonItemView nickRow = info.getView().findViewById(R.id.civ_nickname);
        waitUntil("the profile", () -> "Nick 412345701".equals(nickRow.getValueText()));

        tap(nickRow);
        TNickNameEditFragment nick = top(main, TNickNameEditFragment.class);
        ClearEditText field = nick.getView().findViewById(R.id.cet_edit);
        field.setText("");
        submit(nick);
        assertEquals("an empty nick is not sent", "Nick 412345701", amy.nickName);
        field.setText("Amy Lee");
        submit(nick);
        waitUntil("the nick at the stand-in", () -> "Amy Lee".equals(amy.nickName));
        top(main, TBasicPersonInfoFragment.class);
        waitUntil("the nick shown", () -> "Amy Lee".equals(nickRow.getValueText()));

        tap(info.getView().findViewById(R.id.civ_positive_energy));
        TNickNameEditFragment sign = top(main, TNickNameEditFragment.class);
        ((ClearEditText) sign.getView().findViewById(R.id.cet_edit)).setText("Carpe diem");
        submit(sign);
        waitUntil("the signature", () -> "Carpe diem".equals(amy.signature));

        tap(info.getView().findViewById(R.id.civ_sex));
        DialogFragment sexes = (DialogFragment) info.getChildFragmentManager().findFragmentByTag("TBasicPersonInfo");
        MeJobs.tapRow(sexes.getView().findViewById(R.id.recyclerview), 0);
        tap(sexes.getView().findViewById(R.id.tv_sure));
        waitUntil("the sex", () -> amy.sex == 1);

        tap(info.getView().findViewById(R.id.civ_born_time));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the birthday", () -> amy.birthday > 0);
        assertEquals("1990-05-17", ((CommonItemView) info.getView().findViewById(R.id.civ_born_time)).getValueText());

        tap(info.getView().findViewById(R.id.civ_user_tag));
        TSelectLikesFragment likes = top(main, TSelectLikesFragment.class);
        waitUntil("the tags", () -> AccountJobs.findText(likes.getView(), "Music") != null);
        tapText(likes.getView(), "Music");
        tapText(likes.getView(), "Travel");
        submit(likes);
        waitUntil("the likes", () -> amy.tagIds.size() == 2);

        MeJobs.withDeviceDataFolder(() -> {
            tap(info.getView().findViewById(R.id.civ_addr));
            tapText(top(main, TCountryAddrListFragment.class).getView(), "Australia");
            tapText(top(main, TStateAddrListFragment.class).getView(), "New South Wales");
            TCityAddrListFragment cities = top(main, TCityAddrListFragment.class);
            tapText(cities.getView(), "Sydney");
            submit(cities);
            waitUntil("the region", () -> amy.cityId == 130101);
            assertEquals(Arrays.asList(13, 1301), Arrays.asList(amy.countryId, amy.provinceId));
            top(main, TBasicPersonInfoFragment.class);
            waitUntil("the region shown", () -> "AustraliaNew South WalesSydney".equals(
                    ((CommonItemView) info.getView().findViewById(R.id.civ_addr)).getValueText()));
        });
    }

    /** Account: the password changed from settings, account, password; the app then logs out. */
    @Test
    public void changesThePasswordAndLogsOut() {
        Account cy = AccountJobs.user("412345702", "cy@example.com", "secret2");
        GarlaFenMainActivity main = MeJobs.loggedIn(cy, "secret2");
        tap(MeJobs.settings(main).getView().findViewById(R.id.civ_psw));
        tap(top(main, TAccountFragment.class).getView().findViewById(R.id.civ_psw));
        TFindPwdFragment pwd = top(main, TFindPwdFragment.class);
        ((ClearEditText) pwd.getView().findViewById(R.id.et_old_pwd)).setText("secret2");
        ((ClearEditText) pwd.getView().findViewById(R.id.et_new_pwd)).setText("better2");
        ((ClearEditText) pwd.getView().findViewById(R.id.et_agin_pwd)).setText("better2");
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
        main.openFragment(GarlaFenTrancode.t_code_change_phone, null);
        TChangePhoneFragment phone = top(main, TChangePhoneFragment.class);
        tap(phone.getView().findViewById(R.id.llCountry));
        shadowOf(main).receiveResult(AccountJobs.nextStarted(main, SelectPrefixActivity.class), SelectPrefixActivity.RESULT_PREFIX,
                new Intent().putExtra(SelectPrefixActivity.EXTRA_MOBILE_PREFIX, 61));
        ((TInputTipView) phone.getView().findViewById(R.id.et_phone)).setText("498765432");
        tap(phone.getView().findViewById(R.id.tv_get_code));
        String code = AccountJobs.solveSliderCaptcha("498765432");
        TInputTipView codeField = phone.getView().findViewById(R.id.et_code);
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        tap(phone.getView().findViewById(R.id.bt_compile));
        waitUntil("the refusal", () -> !DialogHelper.isShowDialog());
        assertEquals("a wrong code changes nothing", "412345703", di.telephone);
        codeField.setText(code);
        tap(phone.getView().findViewById(R.id.bt_compile));
        waitUntil("the new number", () -> "498765432".equals(di.telephone));
        assertEquals("61", di.areaCode);

        main.openFragment(GarlaFenTrancode.t_code_change_emile, null);
        TChangeEmailFragment email = top(main, TChangeEmailFragment.class);
        ((TInputTipView) email.getView().findViewById(R.id.et_emil)).setText("di.new@example.com");
        tap(email.getView().findViewById(R.id.tv_get_code));
        ((TInputTipView) email.getView().findViewById(R.id.et_code)).setText(AccountJobs.solveSliderCaptcha("di.new@example.com"));
        tap(email.getView().findViewById(R.id.bt_compile));
        waitUntil("the new email", () -> "di.new@example.com".equals(di.email));
    }
}
