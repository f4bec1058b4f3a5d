package com.zenbevel.ichat.ui.account;

import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.sp.UserSp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.store.Account;

/**
 * Log out from the settings screen: the confirmation's logout ends the login at the stand-in
 * (the token no longer counts), the IM client says QUIT and leaves the IM server, and the app is
 * back to a tourist.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    @Test
    public void logoutEndsTheLoginAndTheImSession() {
        AccountJobs.launch();
        Account gus = AccountJobs.user("412345606", "gus@example.com", "secret6");
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail("gus@example.com", "secret6"));
        waitUntil("the IM login", () -> AccountJobs.server().imSessions().isOnline(gus.userId));
        String token = UserSp.getInstance(MyApplication.getInstance()).getAccessToken("");

        main.openFragment(GarlaFenTrancode.t_code_me_setting, new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.rb_exit));
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TSettingFragment");
        tap(confirm.getDialog().findViewById(R.id.bt_logout));

        waitUntil("the IM logout", () -> !AccountJobs.server().imSessions().isOnline(gus.userId));
        waitUntil("the token to end", () -> AccountJobs.server().store().tokens.get(token) == null);
        assertFalse(LoginHelper.isLogin());
        waitUntil("the tourist login", () -> !token.equals(UserSp.getInstance(MyApplication.getInstance()).getAccessToken("")));
    }

    /**
     * The screen is recreated (a rotation) while the logout confirmation is shown: the system
     * brings the confirmation back before the main screen drops it, and the user stays logged in.
     */
    @Test
    public void theScreenIsRecreatedWhileTheLogoutConfirmationIsShown() {
        AccountJobs.launch();
        AccountJobs.user("412345607", "hal@example.com", "secret7");
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail("hal@example.com", "secret7"));

        main.openFragment(GarlaFenTrancode.t_code_me_setting, new Bundle());
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.findViewById(R.id.rb_exit));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("TSettingFragment"));
        AccountJobs.turned(main);
        assertTrue(LoginHelper.isLogin());
    }
}
