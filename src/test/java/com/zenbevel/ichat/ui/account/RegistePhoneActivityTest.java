/*
 * Drives the whole phone registration under Robolectric, plus three tests that leave a later step
 * early. The full test picks the country, enters the number, gets and types the code and sets the
 * password. It then goes through the nick, birthday, sex, avatar and hobby screens, opening each
 * from the intent the previous screen started, and after each step reads the server's account to
 * see that the answer arrived. The leave tests log a registered user in through loggedIn, answer
 * one step, click Next and then back at once, and wait until the answer is in both the local
 * UserDao and the server account.
 */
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
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.common.db.dao.UserDao;
import com.garlafen.ui.widget.TInputTipView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.UCropActivity;
import com.zenbevel.selectphoto.Image;
import com.zenbevel.selectphoto.PhotoPickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import standin.server.store.Account;
import standin.server.store.Files;
import standin.server.store.Passwords;

/**
 * Registration by phone as the screens chain it: number (its country picked), the code sent after
 * the slider captcha, the password, then nick, birthday, sex, avatar (a picture of the gallery,
 * cropped, uploaded to the stand-in's object store) and hobbies, and the main screen. The
 * stand-in holds the new user with all of them, and the avatar's file.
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
        // The chosen country sets the prefix: the account is later looked up under "61" with the
        // bare number.
        AccountJobs.pickCountry(phone, "Australia  +61");
        ((TInputTipView) phone.findViewById(R.id.phoneInputView)).setText(number);
        tap(phone.findViewById(R.id.tvNext));
        RegisteVerCodeActivity verCode = open(RegisteVerCodeActivity.class, nextStarted(phone, RegisteVerCodeActivity.class));

        tap(verCode.findViewById(R.id.tv_get_code));
        String code = AccountJobs.solveSliderCaptcha(number);
        TInputTipView codeField = verCode.findViewById(R.id.inputView);
        // Five characters of the code are typed first to check that Next stays unclickable until
        // the code is complete; substring(0, 5) needs a code at least five characters long.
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
        // Waited for rather than asserted, since the login may not have finished when the nick
        // screen opens.
        waitUntil("the login after registering", LoginHelper::isLogin);
        assertEquals(reg.userId, MyApplication.getInstance().getLoginUserId());

        ((TInputTipView) nick.findViewById(R.id.inputView)).setText("Eve");
        tap(nick.findViewById(R.id.tvNext));
        RegisteBirthdayActivity birthday = open(RegisteBirthdayActivity.class, nextStarted(nick, RegisteBirthdayActivity.class));
        // The nick is checked only after the birthday screen has started, by which point the
        // server account should carry it.
        assertEquals("Eve", reg.nickName);

        tap(birthday.findViewById(R.id.llBirthday));
        DatePickerDialog picked = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May and the chosen date is 17 May 1990.
        picked.updateDate(1990, 4, 17);
        tap(picked.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(birthday.findViewById(R.id.tvNext));
        RegisteSexActivity sex = open(RegisteSexActivity.class, nextStarted(birthday, RegisteSexActivity.class));
        // Only that a positive birthday was stored is checked, not which instant it encodes.
        assertTrue("birthday kept", reg.birthday > 0);

        tap(sex.findViewById(R.id.sexWomen));
        tap(sex.findViewById(R.id.tvNext));
        RegisteHeaderActivity header = open(RegisteHeaderActivity.class, nextStarted(sex, RegisteHeaderActivity.class));
        // sexWomen is stored as 0; the sex test below expects sexMan to be stored as 1.
        assertEquals(0, reg.sex);

        // the avatar: a picture of the gallery (the picker answers with a file), cropped, uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With no avatar yet, Next opens a choice dialog; its item 1 starts the photo picker,
        // which the permissions granted just above allow.
        tap(header.findViewById(R.id.tvNext));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent gallery = nextStarted(header, PhotoPickerActivity.class);
        String picture = AccountJobs.writePicture("gallery.jpg", Color.BLUE);
        // The picker's answer is faked: an OK result whose select_result is a one-item ArrayList
        // of Image naming the written file.
        shadowOf(header).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("select_result",
                new ArrayList<>(Collections.singletonList(new Image(picture, "gallery.jpg", 0, 0)))));
        // The crop screen that the header screen starts is opened so the crop can finish; the wait
        // then lasts until the cropped image is shown and tvChange is visible.
        open(UCropActivity.class, nextStarted(header, UCropActivity.class));
        waitUntil("the cropped avatar shown", () -> header.findViewById(R.id.tvChange).isShown()
                && ((ImageView) header.findViewById(R.id.imageHeader)).getDrawable() != null);
        tap(header.findViewById(R.id.tvNext));
        RegisteHobbyActivity hobby = open(RegisteHobbyActivity.class, nextStarted(header, RegisteHobbyActivity.class));
        // The avatar is looked up by the URL the account now holds, and it must be owned by the
        // new user.
        Files.StoredFile avatar = AccountJobs.server().store().files.byUrl(reg.avatarUrl);
        assertNotNull("the stand-in keeps the avatar it was given", avatar);
        assertEquals(reg.userId, avatar.ownerId);
        // A one-element array lets the lambda hand out the box it found, since a lambda can only
        // capture effectively final locals.
        CheckBox[] music = new CheckBox[1];
        waitUntil("the hobby tags", () -> (music[0] = (CheckBox) findText(hobby.getWindow().getDecorView(), "Music")) != null);
        tap(music[0]);
        tap(hobby.findViewById(R.id.tvNext));
        nextStarted(hobby, GarlaFenMainActivity.class);
        // One tapped tag must give exactly one tag id on the account.
        assertEquals(1, reg.tagIds.size());
    }

    @Test
    public void leavesTheNickScreenBeforeTheNickIsAnswered() {
        Account ivy = loggedIn("412345621", "reg.nick@example.com");
        RegisteNickActivity nick = open(RegisteNickActivity.class);
        ((TInputTipView) nick.findViewById(R.id.inputView)).setText("Ivy");
        // Next and back are clicked directly one after the other, so the screen is left before its
        // request is answered.
        nick.findViewById(R.id.tvNext).performClick();
        nick.findViewById(R.id.title_iv_back).performClick();
        AccountJobs.ended(nick);
        // The nick must reach both the local UserDao row and the server account even though the
        // screen is gone.
        waitUntil("the nick kept on the phone", () -> "Ivy".equals(UserDao.getInstance().getUserByUserId(ivy.userId).getNickName()));
        assertEquals("Ivy", ivy.nickName);
    }

    @Test
    public void leavesTheBirthdayScreenBeforeTheBirthdayIsAnswered() {
        Account jon = loggedIn("412345622", "reg.birthday@example.com");
        RegisteBirthdayActivity birthday = open(RegisteBirthdayActivity.class);
        tap(birthday.findViewById(R.id.llBirthday));
        DatePickerDialog picked = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picked.updateDate(1990, 4, 17);
        tap(picked.getButton(DialogInterface.BUTTON_POSITIVE));
        birthday.findViewById(R.id.tvNext).performClick();
        birthday.findViewById(R.id.title_iv_back).performClick();
        AccountJobs.ended(birthday);
        // Only a positive birthday is required in the local row and on the server account.
        waitUntil("the birthday kept on the phone", () -> UserDao.getInstance().getUserByUserId(jon.userId).getBirthday() > 0);
        assertTrue(jon.birthday > 0);
    }

    @Test
    public void leavesTheSexScreenBeforeTheSexIsAnswered() {
        Account kim = loggedIn("412345623", "reg.sex@example.com");
        RegisteSexActivity sex = open(RegisteSexActivity.class);
        tap(sex.findViewById(R.id.sexMan));
        sex.findViewById(R.id.tvNext).performClick();
        sex.findViewById(R.id.title_iv_back).performClick();
        AccountJobs.ended(sex);
        // sexMan is stored as 1, both locally and on the server account.
        waitUntil("the sex kept on the phone", () -> UserDao.getInstance().getUserByUserId(kim.userId).getSex() == 1);
        assertEquals(1, kim.sex);
    }

    /** A registered user logged in on the main screen, as the registration's later steps find it. */
    private static Account loggedIn(String phone, String email) {
        // Starts the app, adds a user with password "secret", logs in by email and opens the main
        // screen from the result of that login.
        AccountJobs.launch();
        Account user = AccountJobs.user(phone, email, "secret");
        AccountJobs.openMain(AccountJobs.logInByEmail(email, "secret"));
        return user;
    }
}
