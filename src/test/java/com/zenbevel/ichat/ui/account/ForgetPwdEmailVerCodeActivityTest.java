/*
 * Drives the email branch of forgotten password through real activities under Robolectric, with
 * AccountJobs' static helpers holding the shared server, screen and started-intent state. Each
 * test calls AccountJobs.launch() first, then seeds an account, and @After closes every screen so
 * the next test starts with none open. The first test passes control screen to screen: it reads
 * each started Intent with nextStarted and opens the next activity from it. The second test holds
 * an ActivityController so it can destroy the screen while a request is still pending, then reads
 * the server's code store.
 */
package com.zenbevel.ichat.ui.account;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
 * Forgotten password by email: the user solves the slider captcha, the stand-in sends a code to
 * the address, the code is checked, the new password is set (the stand-in keeps it) and the
 * password login opens for that account.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdEmailVerCodeActivityTest {

    @After
    public void closeScreens() {
        // JUnit runs this after every test, failing ones included, so screens left open by a
        // failed assertion are closed too.
        AccountJobs.closeAll();
    }

    @Test
    public void setsANewPasswordWithTheCodeSentByEmail() {
        AccountJobs.launch();
        Account dee = AccountJobs.user("412345604", "dee@example.com", "old-secret");

        // The "way" extra is the common-login constant of ForgetPwdSetPwdActivity; the second test
        // opens this screen with the same value.
        ForgetPwdEmailVerCodeActivity ask = open(ForgetPwdEmailVerCodeActivity.class,
                new Intent().putExtra("way", ForgetPwdSetPwdActivity.FORGET_SET_PWD_WAT_COMMON_LOGIN));
        ((TInputTipView) ask.findViewById(R.id.inputEmail)).setText("dee@example.com");
        tap(ask.findViewById(R.id.tvRegetCode));
        // The typed code is the one solveSliderCaptcha returns for this address, so the check
        // behind Next gets the code the server issued for dee.
        String code = AccountJobs.solveSliderCaptcha("dee@example.com");
        ((TInputTipView) ask.findViewById(R.id.inputVerCode)).setText(code);
        tap(ask.findViewById(R.id.tvNext));
        Intent toSet = nextStarted(ask, ForgetPwdSetPwdActivity.class);
        assertEquals("dee@example.com", toSet.getStringExtra("account"));

        ForgetPwdSetPwdActivity set = open(ForgetPwdSetPwdActivity.class, toSet);
        TInputTipView pwd = set.findViewById(R.id.inputView);
        pwd.setText("new");
        // "new" has three characters, fewer than the six the message names, so Next is not
        // clickable; "new-secret" has ten and may be tapped.
        assertFalse("six characters at least", set.findViewById(R.id.tvNext).isClickable());
        pwd.setText("new-secret");
        tap(set.findViewById(R.id.tvNext));
        Intent toLogin = nextStarted(set, LoginPasswordActivity.class);
        assertEquals("dee@example.com", toLogin.getStringExtra("account"));
        // The check runs on the seeded Account, so the new password must have reached the server's
        // stored account, not only the screen.
        assertTrue(Passwords.matches(dee, "new-secret"));
    }

    /** The user leaves the screen after the slider captcha, before the code's request is answered. */
    @Test
    public void leavesBeforeTheCodeIsAnswered() {
        AccountJobs.launch();
        AccountJobs.user("412345608", "eve@example.com", "old-secret");
        ActivityController<ForgetPwdEmailVerCodeActivity> screen = Robolectric.buildActivity(ForgetPwdEmailVerCodeActivity.class,
                new Intent().putExtra("way", ForgetPwdSetPwdActivity.FORGET_SET_PWD_WAT_COMMON_LOGIN)).setup();
        ((TInputTipView) screen.get().findViewById(R.id.inputEmail)).setText("eve@example.com");
        tap(screen.get().findViewById(R.id.tvRegetCode));
        AccountJobs.dragSliderCaptcha();
        // Only the slider was dragged, and nothing was answered, so the code request is still
        // pending when the screen goes through pause, stop and destroy.
        screen.pause().stop().destroy();

        // The late answer arrives at a destroyed screen; the test asserts only that the code
        // exists, so it fails if handling that answer throws.
        AccountJobs.answersArrived();
        assertNotNull("the code is sent", AccountJobs.server().store().codes.current("eve@example.com"));
    }
}
