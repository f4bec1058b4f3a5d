package com.zenbevel.ichat.ui.account;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.ui.widget.TInputTipView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.store.Account;

/**
 * Login with email: the email screen asks the stand-in whether the account logs in by face, the
 * password screen logs in (a wrong password is refused with the app's own words), then the main
 * screen opens and the IM client logs in to the stand-in's IM server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUseEmailActivityTest {

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    @Test
    public void logsInWithEmailAndPassword() {
        AccountJobs.launch();
        Account ann = AccountJobs.user("412345601", "ann@example.com", "secret1");

        LoginUseEmailActivity email = open(LoginUseEmailActivity.class);
        TInputTipView emailField = email.findViewById(R.id.inputEmail);
        assertFalse("Next waits for an address", email.findViewById(R.id.tvNext).isClickable());
        emailField.setText("ann@example.com");
        tap(email.findViewById(R.id.tvNext));
        Intent toPassword = nextStarted(email, LoginPasswordActivity.class);
        assertEquals("ann@example.com", toPassword.getStringExtra("account"));

        LoginPasswordActivity password = open(LoginPasswordActivity.class, toPassword);
        TInputTipView pwdField = password.findViewById(R.id.inputView);
        pwdField.setText("wrong-password");
        tap(password.findViewById(R.id.bt_login));
        waitUntil("the answer", () -> !DialogHelper.isShowDialog());
        // the app answers 1040102 with its own words (A05_01_L065), not the stand-in's message
        assertEquals("Incorrect account or password", AccountJobs.latestToast());
        assertNull(shadowOf(password).getNextStartedActivity());
        assertFalse("no login at the stand-in", AccountJobs.server().store().tokens.hasUser(ann.userId));

        pwdField.setText("secret1");
        tap(password.findViewById(R.id.bt_login));
        nextStarted(password, GarlaFenMainActivity.class);
        assertTrue(LoginHelper.isLogin());
        assertEquals(ann.userId, MyApplication.getInstance().getLoginUserId());
        waitUntil("the IM login", () -> AccountJobs.server().imSessions().isOnline(ann.userId));
    }
}
