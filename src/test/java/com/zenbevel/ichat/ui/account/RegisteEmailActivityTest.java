/*
 * Drives email registration under Robolectric. It starts on the phone registration screen, taps
 * through to the email screen and enters an address, then follows the intents each screen starts
 * to the code, password and nick screens. Each screen is opened from the intent the one before it
 * started, so the steps must run in this order. At the end the server's account store is read to
 * check that the address and password were saved.
 */
package com.zenbevel.ichat.ui.account;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.garlafen.ui.widget.TInputTipView;
import com.zenbevel.ichat.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.store.Account;
import standin.server.store.Passwords;

/**
 * Registration by email: from the phone registration's "use email" link, the address is checked
 * (free), the code sent to it after the slider captcha is entered, the password set; the stand-in
 * holds the new user under that address and the nick step follows.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisteEmailActivityTest {

    @After
    public void closeScreens() {
        // Runs after each test whether it passed or failed.
        AccountJobs.closeAll();
    }

    @Test
    public void registersByEmail() {
        AccountJobs.launch();
        RegistePhoneActivity phone = open(RegistePhoneActivity.class);
        tap(phone.findViewById(R.id.tvPhoneNum));
        RegisteEmailActivity email = open(RegisteEmailActivity.class, nextStarted(phone, RegisteEmailActivity.class));
        // The address field is the first shown EditText in the window, and the submit control is
        // the first shown Button below.
        EditText address = (EditText) firstOf(email.getWindow().getDecorView(), EditText.class);
        address.setText("ivy@example.com");
        tap(firstOf(email.getWindow().getDecorView(), Button.class));
        Intent toCode = nextStarted(email, RegisteVerCodeActivity.class);
        // The typed address must travel on to the code screen as the "email" extra.
        assertEquals("ivy@example.com", toCode.getStringExtra("email"));

        RegisteVerCodeActivity verCode = open(RegisteVerCodeActivity.class, toCode);
        // A code is requested first; solveSliderCaptcha then returns the code for this address,
        // which is typed into the input view.
        tap(verCode.findViewById(R.id.tv_get_code));
        ((TInputTipView) verCode.findViewById(R.id.inputView)).setText(AccountJobs.solveSliderCaptcha("ivy@example.com"));
        tap(verCode.findViewById(R.id.tvNext));
        RegisterPasswordActivity password = open(RegisterPasswordActivity.class, nextStarted(verCode, RegisterPasswordActivity.class));
        ((TInputTipView) password.findViewById(R.id.inputView)).setText("ivy-secret");
        tap(password.findViewById(R.id.radioBt));
        tap(password.findViewById(R.id.bt_login));
        nextStarted(password, RegisteNickActivity.class);
        // The account is looked up by the address typed at the start; null means nothing was
        // stored under it.
        Account ivy = AccountJobs.server().store().accounts.byEmail("ivy@example.com");
        assertNotNull(ivy);
        assertTrue(Passwords.matches(ivy, "ivy-secret"));
    }

    /** The first shown view of this type under root (the email screen builds its views in code). */
    private static View firstOf(View root, Class<? extends View> type) {
        // A view is tested before its children, so the search is depth-first in child order; a
        // hidden match is skipped, but if it is a ViewGroup its children are still searched.
        if (type.isInstance(root) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown view of the type exists; the callers cast and use the result without
        // a check.
        return null;
    }
}
