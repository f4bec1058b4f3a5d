package com.zenbevel.ichat.ui.account;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.garlafen.ui.widget.TInputTipView;
import com.zenbevel.ichat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.store.Account;
import standin.server.store.Passwords;

/**
 * Forgotten password by phone: from the password login's "forgot password", the number comes
 * filled in, the code sent to it after the slider captcha is checked, the new password set; the
 * stand-in keeps it and the password login opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdPhoneVerCodeActivityTest {

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    @Test
    public void setsANewPasswordWithTheCodeSentByPhone() {
        AccountJobs.launch();
        Account joy = AccountJobs.user("412345607", "joy@example.com", "old-secret");
        LoginPhoneActivity phone = open(LoginPhoneActivity.class);
        tap(phone.findViewById(R.id.llCountry));
        AccountJobs.pickCountry(phone, "Australia  +61");
        ((TInputTipView) phone.findViewById(R.id.inputView)).setText("412345607");
        tap(phone.findViewById(R.id.tvNext));
        LoginPasswordActivity login = open(LoginPasswordActivity.class, nextStarted(phone, LoginPasswordActivity.class));
        tap(login.findViewById(R.id.t_login_btn_forgetpass));
        Intent toForget = nextStarted(login, ForgetPwdPhoneVerCodeActivity.class);
        assertEquals("61", toForget.getStringExtra("mobilePrefix"));

        ForgetPwdPhoneVerCodeActivity forget = open(ForgetPwdPhoneVerCodeActivity.class, toForget);
        tap(forget.findViewById(R.id.tvRegetCode));
        ((TInputTipView) forget.findViewById(R.id.verCodeInputView)).setText(AccountJobs.solveSliderCaptcha("412345607"));
        tap(forget.findViewById(R.id.tvNext));
        ForgetPwdSetPwdActivity set = open(ForgetPwdSetPwdActivity.class, nextStarted(forget, ForgetPwdSetPwdActivity.class));
        ((TInputTipView) set.findViewById(R.id.inputView)).setText("new-secret");
        tap(set.findViewById(R.id.tvNext));
        nextStarted(set, LoginPasswordActivity.class);
        assertTrue(Passwords.matches(joy, "new-secret"));
    }

    /** The user leaves the screen after the slider captcha, before the code's request is answered. */
    @Test
    public void leavesBeforeTheCodeIsAnswered() {
        AccountJobs.launch();
        AccountJobs.user("412345609", "kim@example.com", "old-secret");
        ActivityController<ForgetPwdPhoneVerCodeActivity> screen = Robolectric.buildActivity(ForgetPwdPhoneVerCodeActivity.class, new Intent()
                .putExtra("account", "412345609").putExtra("mobilePrefix", "61").putExtra("way", "0")).setup();
        tap(screen.get().findViewById(R.id.tvRegetCode));
        AccountJobs.dragSliderCaptcha();
        screen.pause().stop().destroy();

        AccountJobs.answersArrived();
        assertNotNull("the code is sent", AccountJobs.server().store().codes.current("412345609"));
    }

    /** The user leaves the screen after tapping next, before the code's check is answered. */
    @Test
    public void leavesBeforeTheCodeIsChecked() {
        AccountJobs.launch();
        AccountJobs.user("412345610", "lou@example.com", "old-secret");
        ActivityController<ForgetPwdPhoneVerCodeActivity> screen = Robolectric.buildActivity(ForgetPwdPhoneVerCodeActivity.class, new Intent()
                .putExtra("account", "412345610").putExtra("mobilePrefix", "61").putExtra("way", "0")).setup();
        tap(screen.get().findViewById(R.id.tvRegetCode));
        ((TInputTipView) screen.get().findViewById(R.id.verCodeInputView)).setText(AccountJobs.solveSliderCaptcha("412345610"));
        // the stand-in checks the code only once the user has left (its code store is held till then)
        synchronized (AccountJobs.server().store().codes) {
            tap(screen.get().findViewById(R.id.tvNext));
            screen.pause().stop().destroy();
        }

        AccountJobs.answersArrived();
        assertNull("no new screen", shadowOf(screen.get()).getNextStartedActivity());
    }
}
