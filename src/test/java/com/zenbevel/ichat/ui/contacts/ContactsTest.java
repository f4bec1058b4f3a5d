package com.zenbevel.ichat.ui.contacts;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import android.view.View;
import android.widget.TextView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.fragments.TFriendFragment;
import com.garlafen.fragments.chat.TAddFriendFragment;
import com.garlafen.fragments.chat.TPersonInfoFragment;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.db.dao.NewFriendDao;
import com.zenbevel.ichat.ui.WelcomeActivity;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.message.NewFriendActivity;
import com.zenbevel.ichat.ui.nearby.UserSearchActivity;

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

        ListView list = ContactsJobs.list(ContactsJobs.contactsTab(main).getView());
        waitUntil("the friends listed", () -> ContactsJobs.friendRows(list).size() == 4);
        assertEquals(Arrays.asList("A Ann", "anna", "W 王芳", "Z Zoe"), ContactsJobs.friendRows(list));

        // the search box keeps the rows whose name or its spelling holds the text
        ((EditText) list.findViewById(R.id.t_fragment_search_edit)).setText("wang");
        assertEquals(Arrays.asList("W 王芳"), ContactsJobs.friendRows(list));
    }

    @Test
    public void findsAUserByPhoneAndTheyAcceptTheRequestWithItsGreeting() throws Exception {
        AccountJobs.launch();
        Account alice = ContactsJobs.user("Alice", 6);
        Account bob = ContactsJobs.user("Bob", 7);
        GarlaFenMainActivity main = ContactsJobs.logIn(alice);

        // contacts tab, add button: the search for people; Bob's phone number finds him
        TFriendFragment tab = ContactsJobs.contactsTab(main);
        tap(tab.getTitleContentView().findViewById(R.id.t_title_right_image_view));
        UserSearchActivity search = open(UserSearchActivity.class, nextStarted(main, UserSearchActivity.class));
        ((EditText) search.findViewById(R.id.et_search_user)).setText("nobody-here");
        tap(search.findViewById(R.id.tv_search_user));
        waitUntil("the answer to an unknown account", () -> AccountJobs.latestToast().equals("The account does not exist"));
        ((EditText) search.findViewById(R.id.et_search_user)).setText(bob.telephone);
        tap(search.findViewById(R.id.tv_search_user));
        ListView found = search.findViewById(R.id.lv_search_user);
        waitUntil("Bob found", () -> found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);

        // his person info (a stranger's), the add-friend screen with a greeting, send
        TPersonInfoFragment person = ContactsJobs.screen(main, TPersonInfoFragment.class);
        ContactsJobs.waitForText(person.getView(), R.id.tv_accid, bob.accid);
        tap(person.getView().findViewById(R.id.tv_stranger));
        TAddFriendFragment addScreen = ContactsJobs.screen(main, TAddFriendFragment.class);
        ContactsJobs.waitForText(addScreen.getView(), R.id.tv_accid, bob.accid);
        ((EditText) addScreen.getView().findViewById(R.id.et_verify)).setText("Hello Bob, Alice here");
        tap(addScreen.getTitleContentView().findViewById(R.id.t_title_right_text_view));
        waitUntil("the request at the stand-in", () -> friends.requestOf(alice.userId, bob.userId) != null);

        // Bob's phone: his new friends show Alice's greeting; he agrees
        AccountJobs.closeAll();
        main = ContactsJobs.logIn(bob);
        tap(ContactsJobs.headerRow(ContactsJobs.list(ContactsJobs.contactsTab(main).getView()), "A02_01_L102"));
        NewFriendActivity newFriends = open(NewFriendActivity.class, nextStarted(main, NewFriendActivity.class));
        ListView requests = ContactsJobs.list(newFriends.getWindow().getDecorView());
        waitUntil("Alice's request", () -> ContactsJobs.later() && requests.getAdapter().getCount() > requests.getHeaderViewsCount());
        View row = requests.getAdapter().getView(requests.getHeaderViewsCount(), null, requests);
        assertEquals("Alice", ((TextView) row.findViewById(R.id.new_friend_name)).getText().toString());
        assertEquals("Hello Bob, Alice here", ((TextView) row.findViewById(R.id.new_friend_content)).getText().toString());
        row.findViewById(R.id.new_friend_action).performClick();
        waitUntil("both friends at the stand-in", () -> friends.areFriends(alice.userId, bob.userId));
        waitUntil("Alice in Bob's friends", () -> FriendDao.getInstance().getAllFriendsId(bob.userId).contains(alice.userId));

        // Alice's phone again: the answer arrives, Bob is her friend
        AccountJobs.closeAll();
        ContactsJobs.logIn(alice);
        waitUntil("Bob in Alice's friends", () -> FriendDao.getInstance().getAllFriendsId(alice.userId).contains(bob.userId));
        waitUntil("Bob's answer over IM", () -> NewFriendDao.getInstance().getNewFriendById(alice.userId, bob.userId).getState() == 13);
    }
}
