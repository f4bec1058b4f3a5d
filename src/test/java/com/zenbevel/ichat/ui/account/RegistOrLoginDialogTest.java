/*
 * Drives the main screen's login and registration dialogs as a user would, with assertions in
 * between. Each test gets the main screen from AccountJobs.openMain, given either launch() (a
 * tourist) or logInByEmail, and then finds the dialogs by their fragment tags or by searching
 * child fragment managers. Server answers come back asynchronously, so codes, logins and IM
 * sessions are awaited with waitUntil rather than read at once. Three helpers share the work:
 * shows searches a fragment tree at any depth, assertMe checks the Me tab, and solveImageCode
 * fills in the image code by reading the dialog's private randcode field.
 */
package com.zenbevel.ichat.ui.account;

import static com.zenbevel.ichat.ui.account.AccountJobs.findText;
import static com.zenbevel.ichat.ui.account.AccountJobs.server;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.fragments.TFindFragment;
import com.garlafen.fragments.TFriendFragment;
import com.garlafen.fragments.mine.TMineFragment;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.User;
import com.zenbevel.ichat.db.dao.UserDao;
import com.zenbevel.ichat.helper.LoginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.server.store.Account;
import standin.server.store.Passwords;

/**
 * The login a tourist gets from the main screen: a menu that needs a user (Messages, Contacts, Me)
 * asks for it (LoginHelper.login) and stays where it is; a new user gets RegistOrLoginDialog,
 * whose register tab registers a new number with the code the stand-in sends and whose login tab
 * logs in; a returning user gets HistoryLoginDialog. Each ends on the main screen, logged in, with
 * the IM client online.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistOrLoginDialogTest {

    @After
    public void closeScreens() {
        // This runs after every test, failing ones included.
        AccountJobs.closeAll();
    }

    @Test
    public void aTouristRegistersFromTheMeTab() {
        // No account is seeded, so the number typed below is new to the server and registration
        // can create it.
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.launch());
        String number = "412345661";
        // As a tourist, tapping Me raises the dialog instead of switching tabs, which is why the
        // current fragment is still the Discover fragment.
        tap(findText(main.getWindow().getDecorView(), "Me"));
        assertTrue("the tourist stays on Discover", main.getCurrentFragment() instanceof TFindFragment);
        RegistOrLoginDialog dialog = (RegistOrLoginDialog) main.getSupportFragmentManager().findFragmentByTag("RegistOrLoginDialog");
        // The dialog holds its tabs as child fragments; the one RegistFragment that is not hidden
        // is the register tab in view.
        RegistFragment regist = (RegistFragment) dialog.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RegistFragment && !f.isHidden()).findFirst().get();
        View form = regist.getView();
        ((TextView) form.findViewById(R.id.et_phone)).setText(number);
        tap(form.findViewById(R.id.ll_country));
        // Picking +61 matters: the lookups below use byPhone("61", number).
        AccountJobs.pickCountry(main, "Australia  +61");
        tap(form.findViewById(R.id.tv_get_code));
        // The code is awaited only after the image code is confirmed.
        solveImageCode(regist);
        waitUntil("the code", () -> server().store().codes.current(number) != null);
        // The code is read once; the next typed value changes its sixth character by one, wrapping
        // 9 to 0, so "483917" becomes "483918" and "483919" becomes "483910".
        String code = server().store().codes.current(number);
        ((TextView) form.findViewById(R.id.et_pwd_one)).setText("reg-secret");
        ((CheckBox) form.findViewById(R.id.t_login_license_check_box)).setChecked(true);

        ((TextView) form.findViewById(R.id.et_code)).setText(code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10));
        tap(form.findViewById(R.id.bt_regist));
        waitUntil("the refusal", () -> "Wrong or expired verification code".equals(AccountJobs.latestToast()));
        // No account under +61 shows that the refused attempt registered nothing.
        assertNull("nothing registered", server().store().accounts.byPhone("61", number));

        ((TextView) form.findViewById(R.id.et_code)).setText(code);
        tap(form.findViewById(R.id.bt_regist));
        // Registering logs in asynchronously, so the test waits for LoginHelper rather than
        // asserting at once.
        waitUntil("the login after registering", LoginHelper::isLogin);
        Account reg = server().store().accounts.byPhone("61", number);
        assertTrue(Passwords.matches(reg, "reg-secret"));
        assertEquals(reg.userId, MyApplication.getInstance().getLoginUserId());
        User kept = UserDao.getInstance().getUserByUserId(reg.userId);
        // The row in the local database carries the server's accid for the new user.
        assertEquals(reg.accid, kept.getAccid());
        waitUntil("the IM login", () -> server().imSessions().isOnline(reg.userId));
        assertMe(main, reg);
    }

    @Test
    public void aUserLogsInOnTheLoginTabOfContacts() {
        // The account is seeded before launch, so the server already knows it when the tourist
        // session starts.
        Account bea = AccountJobs.user("412345662", "bea@example.com", "secret2");
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.launch());
        LoginFragment login = AccountJobs.loginTab(main, "Contacts");
        // The telephone, not the email, goes into the login tab.
        AccountJobs.submitLogin(login, bea.telephone, "wrong-secret");
        waitUntil("the refusal", () -> "Incorrect account or password".equals(AccountJobs.latestToast()));
        // hasUser false means the server issued no token for bea after the refusal.
        assertFalse("no login at the stand-in", server().store().tokens.hasUser(bea.userId));
        assertTrue("the dialog stays", login.isVisible());

        ((TextView) login.getView().findViewById(R.id.et_pwd_one)).setText("secret2");
        tap(login.getView().findViewById(R.id.bt_login));
        waitUntil("the login", LoginHelper::isLogin);
        assertEquals(bea.userId, MyApplication.getInstance().getLoginUserId());
        waitUntil("the IM login", () -> server().imSessions().isOnline(bea.userId));
        // After the login the screen stays on Discover; only the tap on Contacts that follows
        // switches tabs, now allowed.
        assertTrue(main.getCurrentFragment() instanceof TFindFragment);
        tap(findText(main.getWindow().getDecorView(), "Contacts"));
        assertTrue(main.getCurrentFragment() instanceof TFriendFragment);
    }

    @Test
    public void aReturningUserLogsInOnTheHistoryDialog() {
        Account cy = AccountJobs.user("412345663", "cy@example.com", "secret3");
        AccountJobs.launch();
        // Logging in by email first makes cy a returning user, so after the logout Me raises
        // HistoryLoginDialog instead of RegistOrLoginDialog.
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail("cy@example.com", "secret3"));
        waitUntil("the IM login", () -> server().imSessions().isOnline(cy.userId));
        tap(findText(main.getWindow().getDecorView(), "Me"));
        tap(main.getCurrentFragment().getView().findViewById(R.id.ll_setting));
        tap(main.findViewById(R.id.rb_exit));
        // The path is Me, then settings, then exit, then the confirmation's logout button.
        tap(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("TSettingFragment")).getDialog().findViewById(R.id.bt_logout));
        // and the tourist login the logout starts has answered: answered after the next login, it would undo that login
        waitUntil("the logout", () -> !LoginHelper.isLogin() && !server().imSessions().isOnline(cy.userId)
                && !cy.userId.equals(MyApplication.getInstance().getLoginUserId()));

        tap(findText(main.getWindow().getDecorView(), "Me"));
        // The dialog is looked up under the tag exactly as the app spells it.
        HistoryLoginDialog history = (HistoryLoginDialog) main.getSupportFragmentManager().findFragmentByTag("HositoryLoaginDialog");
        View form = history.getView();
        // The history dialog shows cy's phone number although the earlier login was by email.
        assertNotNull("the dialog names the user", findText(form, cy.telephone));
        ((TextView) form.findViewById(R.id.et_pwd_one_history)).setText("secret3");
        ((CheckBox) form.findViewById(R.id.cb_login)).setChecked(true);
        // The password is typed and cb_login checked just before, so the tap sends the full form.
        tap(form.findViewById(R.id.bt_login));
        waitUntil("the login", LoginHelper::isLogin);
        waitUntil("the IM login", () -> server().imSessions().isOnline(cy.userId));
        assertMe(main, cy);
    }

    /** The screen turns (the main screen is recreated) while the login dialog is open: the main screen comes back (without the dialogs it drops). */
    @Test
    public void theScreenTurnsWhileTheLoginDialogIsOpen() {
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.launch());
        AccountJobs.loginTab(main, "Contacts");
        // turned returns the recreated main screen, which must show the Discover fragment again.
        assertTrue(AccountJobs.turned(main).getCurrentFragment() instanceof TFindFragment);
    }

    /** The login dialog is asked for again (showDialog) while it is shown: it is shown once, anew. */
    @Test
    public void theLoginDialogIsAskedForAgainWhileShown() {
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.launch());
        AccountJobs.loginTab(main, "Contacts");
        RegistOrLoginDialog dialog = (RegistOrLoginDialog) main.getSupportFragmentManager().findFragmentByTag("RegistOrLoginDialog");

        // showDialog is called on the dialog instance that is already shown, under the same tag.
        dialog.showDialog(main.getSupportFragmentManager(), "RegistOrLoginDialog");
        // Idling the main looper runs the pending fragment transactions before the fragments are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // A count of one means the second showDialog did not add the same fragment twice.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f == dialog).count());
        assertTrue(dialog.getDialog().isShowing());
    }

    /**
     * The screen turns while the phone binding of an email registration (China picked) is open,
     * the login dialog reached from the password step of a registration (forgot password, "to
     * login"): the binding comes back without the email, its code and the password, and closes.
     */
    @Test
    public void theScreenTurnsWhileThePhoneBindingIsOpen() {
        AccountJobs.launch();
        String email = "dee@example.com";
        // The intent carries the earlier registration steps' results as extras, so the test opens
        // the password step directly.
        Intent step = new Intent(RuntimeEnvironment.getApplication(), RegisterPasswordActivity.class);
        step.putExtra("account", "412345664");
        step.putExtra("nick", "Dee");
        step.putExtra("vercode", "123456");
        step.putExtra("mobilePrefix", "61");
        RegisterPasswordActivity password = AccountJobs.open(RegisterPasswordActivity.class, step);
        tap(password.findViewById(R.id.t_login_btn_forgetpass));
        FindPwdDialog findPwd = (FindPwdDialog) password.getSupportFragmentManager().findFragmentByTag("FindPwdDialog");
        tap(findPwd.getView().findViewById(R.id.tv_to_login));
        RegistOrLoginDialog dialog = (RegistOrLoginDialog) password.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RegistOrLoginDialog).findFirst().get();
        tap(dialog.getView().findViewById(R.id.tv_regist));
        RegistFragment regist = (RegistFragment) dialog.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RegistFragment).findFirst().get();
        View form = regist.getView();
        ((TextView) form.findViewById(R.id.et_phone)).setText("13800138000");
        tap(form.findViewById(R.id.ll_country));
        // China is picked after a phone number was typed; the phone field then takes an email, so
        // the registration goes by email.
        AccountJobs.pickCountry(password, "China  +86");
        ((TextView) form.findViewById(R.id.et_phone)).setText(email);
        tap(form.findViewById(R.id.tv_get_code));
        solveImageCode(regist);
        waitUntil("the code", () -> server().store().codes.current(email) != null);
        ((TextView) form.findViewById(R.id.et_pwd_one)).setText("reg-secret");
        ((TextView) form.findViewById(R.id.et_code)).setText(server().store().codes.current(email));
        ((CheckBox) form.findViewById(R.id.t_login_license_check_box)).setChecked(true);
        tap(form.findViewById(R.id.bt_regist));
        // BindPhoneDialog is looked for in the register fragment's child manager, where it appears
        // after registering.
        waitUntil("the phone binding", () -> regist.getChildFragmentManager().findFragmentByTag("BindPhoneDialog") != null);

        // shows searches the whole fragment tree of the recreated activity, since the binding may
        // sit under nested dialogs.
        assertFalse("no phone binding after the turn", shows(AccountJobs.turned(password).getSupportFragmentManager(), BindPhoneDialog.class));
    }

    /** Whether a fragment of this type is added (and not closing) under manager, at any depth. */
    private static boolean shows(FragmentManager manager, Class<?> type) {
        // The search is depth-first; an empty manager returns false without recursing.
        for (Fragment f : manager.getFragments()) {
            // A fragment counts only if it is added and not being removed, so a dialog that is
            // closing does not match.
            if ((type.isInstance(f) && f.isAdded() && !f.isRemoving()) || shows(f.getChildFragmentManager(), type)) {
                return true;
            }
        }
        return false;
    }

    /** The me tab shows the logged-in user's number (its "2U" row) and the login dialogs are gone. */
    private static void assertMe(GarlaFenMainActivity main, Account user) {
        tap(findText(main.getWindow().getDecorView(), "Me"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof TMineFragment);
        // Only the end of the text is compared, so the row may put any prefix before the accid.
        String shown = ((TextView) main.getCurrentFragment().getView().findViewById(R.id.tv_2u)).getText().toString();
        assertTrue(shown, shown.endsWith(user.accid));
    }

    /** Reads the letters of the image code dialog (RandCodeDialog) as the user reads the picture, types them, confirms. */
    private static void solveImageCode(RegistFragment regist) {
        // Idling first lets the image code dialog be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The image code dialog is tagged "RegistFragment" inside the register fragment's own
        // child manager.
        RandCodeDialog dialog = (RandCodeDialog) regist.getChildFragmentManager().findFragmentByTag("RegistFragment");
        try {
            // randcode is private, so it is read by reflection; if the field is renamed, the
            // lookup throws and the test fails with IllegalStateException.
            Field f = RandCodeDialog.class.getDeclaredField("randcode");
            f.setAccessible(true);
            ((TextView) dialog.getView().findViewById(R.id.et_randcode)).setText((String) f.get(dialog));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // rb_switch confirms the typed image code.
        tap(dialog.getView().findViewById(R.id.rb_switch));
    }
}
