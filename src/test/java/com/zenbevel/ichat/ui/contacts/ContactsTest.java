package com.zenbevel.ichat.ui.contacts;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.fragments.TFriendFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.WelcomeActivity;
import com.zenbevel.ichat.ui.account.AccountJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import io.netty.channel.Channel;
import standin.server.store.Account;
import standin.server.store.Friends;

/**
 * The contacts jobs from the launcher: the friend and group sync after a login, the contacts tab,
 * finding and adding friends, person info, blacklist, local contacts and QR codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private final Friends friends = AccountJobs.server().store().friends;

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    @Test
    public void contactsTabListsTheSyncedFriendsByLetterAfterEitherLogin() {
        AccountJobs.launch();
        Account bob = ContactsJobs.user("Bob", 1);
        Account zoe = ContactsJobs.user("Zoe", 2);
        Account anna = ContactsJobs.user("anna", 3);
        Account ann = ContactsJobs.user("Ann", 4);
        Account wang = ContactsJobs.user("王芳", 5);
        for (Account a : Arrays.asList(zoe, anna, ann, wang)) {
            friends.befriend(bob.userId, a.userId);
        }
        ContactsJobs.logIn(bob);
        Channel first = AccountJobs.server().imSessions().channelOf(bob.userId);

        // a second start with the stored token: automatic login, IM login, the synced friends
        AccountJobs.closeAll();
        GarlaFenMainActivity main = AccountJobs.openMain(nextStarted(open(WelcomeActivity.class), GarlaFenMainActivity.class));
        waitUntil("the IM login after the automatic login", () -> {
            Channel c = AccountJobs.server().imSessions().channelOf(bob.userId);
            return c != null && c != first;
        });
        assertEquals(4, FriendDao.getInstance().getAllFriendsId(bob.userId).size());

        ContactsJobs.tapMenu(main, "PSMyViewController_MyFirend");
        TFriendFragment tab = ContactsJobs.screen(main, TFriendFragment.class);
        ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitUntil("the friends listed", () -> ContactsJobs.friendRows(list).size() == 4);
        assertEquals(Arrays.asList("A Ann", "anna", "W 王芳", "Z Zoe"), ContactsJobs.friendRows(list));

        // the search box keeps the rows whose name or its spelling holds the text
        ((EditText) list.findViewById(R.id.t_fragment_search_edit)).setText("wang");
        assertEquals(Arrays.asList("W 王芳"), ContactsJobs.friendRows(list));
    }
}
