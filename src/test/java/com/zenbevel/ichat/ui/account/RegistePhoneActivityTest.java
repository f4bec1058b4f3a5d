package com.zenbevel.ichat.ui.account;

import static com.zenbevel.ichat.ui.account.AccountJobs.findText;
import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.ui.widget.TInputTipView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.LoginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.store.Account;
import standin.server.store.Passwords;

/**
 * Registration by phone as the screens chain it: number (its country picked), the code sent after
 * the slider captcha, the password, then nick, birthday, sex, avatar (skipped: it needs a file
 * store) and hobbies, and the main screen. The stand-in holds the new user with all of them.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistePhoneActivityTest {

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    @Test
    public void registersByPhoneThroughAllSteps() {
        AccountJobs.launch();
        String number = "412345605";

        RegistePhoneActivity phone = open(RegistePhoneActivity.class);
        tap(phone.findViewById(R.id.llCountry));
        AccountJobs.pickCountry(phone, "Australia  +61");
        ((TInputTipView) phone.findViewById(R.id.phoneInputView)).setText(number);
        tap(phone.findViewById(R.id.tvNext));
        RegisteVerCodeActivity verCode = open(RegisteVerCodeActivity.class, nextStarted(phone, RegisteVerCodeActivity.class));

        tap(verCode.findViewById(R.id.tv_get_code));
        String code = AccountJobs.solveSliderCaptcha(number);
        TInputTipView codeField = verCode.findViewById(R.id.inputView);
        codeField.setText(code.substring(0, 5));
        assertFalse("Next waits for six digits", verCode.findViewById(R.id.tvNext).isClickable());
        codeField.setText(code);
        tap(verCode.findViewById(R.id.tvNext));
        RegisterPasswordActivity password = open(RegisterPasswordActivity.class, nextStarted(verCode, RegisterPasswordActivity.class));

        ((TInputTipView) password.findViewById(R.id.inputView)).setText("reg-secret");
        tap(password.findViewById(R.id.radioBt));
        tap(password.findViewById(R.id.bt_login));
        RegisteNickActivity nick = open(RegisteNickActivity.class, nextStarted(password, RegisteNickActivity.class));
        Account reg = AccountJobs.server().store().accounts.byPhone("61", number);
        assertNotNull("the stand-in holds the new user", reg);
        assertTrue(Passwords.matches(reg, "reg-secret"));
        waitUntil("the login after registering", LoginHelper::isLogin);
        assertEquals(reg.userId, MyApplication.getInstance().getLoginUserId());

        ((TInputTipView) nick.findViewById(R.id.inputView)).setText("Eve");
        tap(nick.findViewById(R.id.tvNext));
        RegisteBirthdayActivity birthday = open(RegisteBirthdayActivity.class, nextStarted(nick, RegisteBirthdayActivity.class));
        assertEquals("Eve", reg.nickName);

        tap(birthday.findViewById(R.id.llBirthday));
        DatePickerDialog picked = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picked.updateDate(1990, 4, 17);
        tap(picked.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(birthday.findViewById(R.id.tvNext));
        RegisteSexActivity sex = open(RegisteSexActivity.class, nextStarted(birthday, RegisteSexActivity.class));
        assertTrue("birthday kept", reg.birthday > 0);

        tap(sex.findViewById(R.id.sexWomen));
        tap(sex.findViewById(R.id.tvNext));
        RegisteHeaderActivity header = open(RegisteHeaderActivity.class, nextStarted(sex, RegisteHeaderActivity.class));
        assertEquals(0, reg.sex);

        tap(header.findViewById(R.id.tvSkip));
        RegisteHobbyActivity hobby = open(RegisteHobbyActivity.class, nextStarted(header, RegisteHobbyActivity.class));
        CheckBox[] music = new CheckBox[1];
        waitUntil("the hobby tags", () -> (music[0] = (CheckBox) findText(hobby.getWindow().getDecorView(), "Music")) != null);
        tap(music[0]);
        tap(hobby.findViewById(R.id.tvNext));
        nextStarted(hobby, GarlaFenMainActivity.class);
        assertEquals(1, reg.tagIds.size());
    }
}
