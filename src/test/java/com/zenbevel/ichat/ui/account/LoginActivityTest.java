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

import android.widget.EditText;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import standin.server.store.Account;
import standin.server.store.Rooms;

/**
 * Login with account (phone number) and password on LoginActivity: an empty field sends nothing,
 * a wrong password shows the server's refusal, the right one logs in (the IM client too) and opens
 * the data download screen, which leads to the main screen once friends and groups are synced
 * into the app's database.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    @Test
    public void logsInWithPhoneNumberAndPassword() {
        AccountJobs.launch();
        Account bob = AccountJobs.user("412345602", "bob@example.com", "secret2");
        Account carol = AccountJobs.user("412345603", "carol@example.com", "secret3");
        AccountJobs.server().store().friends.befriend(bob.userId, carol.userId);
        Rooms.Room hikers = AccountJobs.server().store().rooms.create(carol.userId, "Hikers", Arrays.asList(bob.userId));

        LoginActivity login = open(LoginActivity.class);
        EditText phone = login.findViewById(R.id.phone_numer_edit);
        EditText password = login.findViewById(R.id.password_edit);
        phone.setText("412345602");
        tap(login.findViewById(R.id.login_btn));
        assertFalse("an empty password sends nothing", DialogHelper.isShowDialog());

        password.setText("wrong-password");
        tap(login.findViewById(R.id.login_btn));
        waitUntil("the answer", () -> !DialogHelper.isShowDialog());
        assertEquals("Wrong account or password", AccountJobs.latestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        password.setText("secret2");
        tap(login.findViewById(R.id.login_btn));
        DataDownloadActivity download = open(DataDownloadActivity.class, nextStarted(login, DataDownloadActivity.class));
        assertTrue(LoginHelper.isLogin());
        assertEquals(bob.userId, MyApplication.getInstance().getLoginUserId());
        waitUntil("the IM login", () -> AccountJobs.server().imSessions().isOnline(bob.userId));

        // the download screen's sync of friends and groups, then the main screen
        AccountJobs.runStartedService(SyncGroupAndFriendIntentService.class);
        AccountJobs.openMain(nextStarted(download, GarlaFenMainActivity.class));
        assertEquals(Arrays.asList(carol.userId), FriendDao.getInstance().getAllFriendsId(bob.userId));
        waitUntil("the group in the database", () -> FriendDao.getInstance().getAllRooms(bob.userId).size() == 1);
        assertEquals(hikers.id, FriendDao.getInstance().getAllRooms(bob.userId).get(0).getUserId());
    }

    /** The screen turns while friends and groups download: the download comes back, goes on and opens the main screen. */
    @Test
    public void theScreenTurnsWhileTheDataDownloads() {
        DataDownloadActivity turned = AccountJobs.turned(downloading("412345604"));
        AccountJobs.runStartedService(SyncGroupAndFriendIntentService.class);
        AccountJobs.openMain(nextStarted(turned, GarlaFenMainActivity.class));
    }

    /** The screen turns while friends and groups download: the first progress dialog's timer ends with it. */
    @Test
    public void theProgressTimerEndsWithItsDialog() throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        DataDownloadActivity download = downloading("412345605");
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).collect(Collectors.toList());
        assertFalse(timers.isEmpty());
        AccountJobs.turned(download);
        for (Thread timer : timers) {
            timer.join(2000);
            assertFalse(timer.getName(), timer.isAlive());
        }
    }

    /** A user of that phone number logs in on LoginActivity: the data download screen. */
    private static DataDownloadActivity downloading(String phone) {
        AccountJobs.launch();
        AccountJobs.user(phone, phone + "@example.com", "secret4");
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_numer_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret4");
        tap(login.findViewById(R.id.login_btn));
        return open(DataDownloadActivity.class, nextStarted(login, DataDownloadActivity.class));
    }
}
