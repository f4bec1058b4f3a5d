package com.zenbevel.ichat.ui.account;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.ui.widget.TInputTipView;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.LoginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.store.Account;

/**
 * Login with phone: the user picks the country, types the number (Next waits for five digits), the
 * number screen asks the stand-in whether it logs in by face; the password screen logs in and the
 * main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        AccountJobs.launch();
        Account cy = AccountJobs.user("412345603", "cy@example.com", "secret3");

        LoginPhoneActivity phone = open(LoginPhoneActivity.class);
        // the stand-in knows no position, so the user picks the country (+61) in the picker
        tap(phone.findViewById(R.id.llCountry));
        AccountJobs.pickCountry(phone, "Australia  +61");
        TInputTipView number = phone.findViewById(R.id.inputView);
        number.setText("4123");
        assertFalse("Next waits for a number", phone.findViewById(R.id.tvNext).isClickable());
        number.setText("412345603");
        tap(phone.findViewById(R.id.tvNext));
        Intent toPassword = nextStarted(phone, LoginPasswordActivity.class);
        assertEquals("412345603", toPassword.getStringExtra("account"));
        assertEquals("61", toPassword.getStringExtra("mobilePrefix"));

        LoginPasswordActivity password = open(LoginPasswordActivity.class, toPassword);
        ((TInputTipView) password.findViewById(R.id.inputView)).setText("secret3");
        tap(password.findViewById(R.id.bt_login));
        nextStarted(password, GarlaFenMainActivity.class);
        assertTrue(LoginHelper.isLogin());
        assertEquals(cy.userId, MyApplication.getInstance().getLoginUserId());
    }
}
