/*
 * Robolectric tests drive the app's contacts screens against the in-process server reached through
 * AccountJobs.server(), and check both that server's friend store and the app's local database
 * through FriendDao and NewFriendDao. Each test launches the app and creates its accounts with
 * ContactsJobs.user, giving each account its own n so every phone number differs: n=1 gives
 * "412345611", n=25 gives "412345635". Relations are seeded in the shared Friends store before the
 * login, so the sync that follows the login downloads them. The test then taps through the screens
 * and uses waitUntil for every result that arrives asynchronously. To act as another user, a test
 * closes all screens and logs in again as that account.
 */
package com.zenbevel.ichat.ui.contacts;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.Switch;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.TBlackListFragment;
import com.garlafen.fragments.TQRcodeFragment;
import com.garlafen.fragments.mine.TAddWayFragment;
import com.garlafen.fragments.mine.TMineFragment;
import com.xys.libzxing.zxing.utils.QRHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.garlafen.fragments.TFriendFragment;
import com.garlafen.fragments.chat.TAddFriendFragment;
import com.garlafen.fragments.chat.TFriendGroupSettingFragment;
import com.garlafen.fragments.chat.TPersonInfoFragment;
import com.garlafen.fragments.chat.TPersonMoreInfoFragment;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.bean.message.NewFriendMessage;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * The server's friend relations, requests and labels; the waitUntil conditions below read them
     * to see what the app sent, and the tests also write to them directly to seed relations before
     * a login.
     */
    private final Friends friends = AccountJobs.server().store().friends;

    /**
     * Runs after every test, whether it passed or failed, and closes its screens with the same
     * helper the tests use mid-test to switch from one user's phone to another's.
     */
    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /**
     * Checks the contacts tab sorted by letter after a fresh login and after an automatic login
     * with the stored token, then checks the search box filter.
     */
    @Test
    public void contactsTabListsTheSyncedFriendsByLetterAfterEitherLogin() {
        AccountJobs.launch();
        Account bob = ContactsJobs.user("Bob", 1);
        Account zoe = ContactsJobs.user("Zoe", 2);
        Account anna = ContactsJobs.user("anna", 3);
        Account ann = ContactsJobs.user("Ann", 4);
        Account wang = ContactsJobs.user("王芳", 5);
        // Bob is made a friend of the four others only, so his own account never appears among the
        // rows.
        for (Account a : Arrays.asList(zoe, anna, ann, wang)) {
            friends.befriend(bob.userId, a.userId);
        }
        ContactsJobs.logIn(bob);
        // Keeps the channel of the first IM session so that the wait below can tell a new IM login
        // from the old one that is still registered.
        Channel first = AccountJobs.server().imSessions().channelOf(bob.userId);

        // a second start with the stored token: automatic login, IM login, the synced friends
        AccountJobs.closeAll();
        // Starting from WelcomeActivity with a token already stored, the test expects the main
        // screen to be the next activity started, with no login screen in between.
        GarlaFenMainActivity main = AccountJobs.openMain(nextStarted(open(WelcomeActivity.class), GarlaFenMainActivity.class));
        // A null channel means not yet connected, and a channel equal to first is the old session;
        // only a different, non-null channel counts as the automatic login's IM session.
        waitUntil("the IM login after the automatic login", () -> {
            Channel c = AccountJobs.server().imSessions().channelOf(bob.userId);
            return c != null && c != first;
        });
        // All four befriended users are in Bob's local database once the sync has run.
        assertEquals(4, FriendDao.getInstance().getAllFriendsId(bob.userId).size());

        ListView list = ContactsJobs.list(ContactsJobs.contactsTab(main).getView());
        // The tab fills its list asynchronously, so the test waits for four rows; system accounts
        // are already left out by friendRows.
        waitUntil("the friends listed", () -> ContactsJobs.friendRows(list).size() == 4);
        // Only the first row of each letter shows a heading: Ann starts A, anna shares that letter
        // so it has none, 王芳 gets W and Zoe gets Z.
        assertEquals(Arrays.asList("A Ann", "anna", "W 王芳", "Z Zoe"), ContactsJobs.friendRows(list));

        // the search box keeps the rows whose name or its spelling holds the text
        ((EditText) list.findViewById(R.id.t_fragment_search_edit)).setText("wang");
        // Asserted right after setText with no wait, so the filter must apply synchronously; the
        // single row remaining is the first of its letter and keeps its W heading.
        assertEquals(Arrays.asList("W 王芳"), ContactsJobs.friendRows(list));
    }

    /**
     * Runs the whole request flow: Alice finds Bob by phone and sends a greeting in a new group,
     * Bob agrees from his new friends list, and Alice receives the answer.
     */
    @Test
    public void findsAUserByPhoneAndTheyAcceptTheRequestWithItsGreeting() throws Exception {
        AccountJobs.launch();
        Account alice = ContactsJobs.user("Alice", 6);
        Account bob = ContactsJobs.user("Bob", 7);
        // Alice and Bob have no relation seeded, so Bob is a stranger to her.
        GarlaFenMainActivity main = ContactsJobs.logIn(alice);

        // contacts tab, add button: the search for people; Bob's phone number finds him
        TFriendFragment tab = ContactsJobs.contactsTab(main);
        // The right image of the contacts tab's title opens the people search as a separate
        // activity.
        tap(tab.getTitleContentView().findViewById(R.id.t_title_right_image_view));
        UserSearchActivity search = open(UserSearchActivity.class, nextStarted(main, UserSearchActivity.class));
        ((EditText) search.findViewById(R.id.et_search_user)).setText("nobody-here");
        tap(search.findViewById(R.id.tv_search_user));
        // An unknown text is searched first; the expected toast is the exact English text, so this
        // check depends on the app's strings in that language.
        waitUntil("the answer to an unknown account", () -> AccountJobs.latestToast().equals("The account does not exist"));
        ((EditText) search.findViewById(R.id.et_search_user)).setText(bob.telephone);
        tap(search.findViewById(R.id.tv_search_user));
        ListView found = search.findViewById(R.id.lv_search_user);
        // Bob's phone number must match exactly one user.
        waitUntil("Bob found", () -> found.getAdapter().getCount() == 1);
        // Clicks the only result at position 0, with id 0.
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);

        // his person info (a stranger's), the add-friend screen with a greeting, send
        TPersonInfoFragment person = ContactsJobs.screen(main, TPersonInfoFragment.class);
        // The account id appearing shows that the profile has loaded from the server.
        ContactsJobs.waitForText(person.getView(), R.id.tv_accid, bob.accid);
        // tv_stranger is the add entry the person info shows for someone who is not a friend.
        tap(person.getView().findViewById(R.id.tv_stranger));
        TAddFriendFragment addScreen = ContactsJobs.screen(main, TAddFriendFragment.class);
        ContactsJobs.waitForText(addScreen.getView(), R.id.tv_accid, bob.accid);

        // the friend group Bob goes in: a new one, "Climbers", picked from the list
        tap(addScreen.getView().findViewById(R.id.ll_group));
        TFriendGroupSettingFragment groups = ContactsJobs.screen(main, TFriendGroupSettingFragment.class);
        tap(groups.getView().findViewById(R.id.tv_add_group));
        // The new group dialog is a child fragment found by its tag; its commit is asynchronous,
        // so the test waits before it reads the view.
        waitUntil("the new group dialog", () -> groups.getChildFragmentManager().findFragmentByTag("TNewCardGroupFragment") != null);
        View dialog = groups.getChildFragmentManager().findFragmentByTag("TNewCardGroupFragment").getView();
        ((EditText) dialog.findViewById(R.id.et_groupname)).setText("Climbers");
        tap(dialog.findViewById(R.id.tv_sure));
        RecyclerView groupList = groups.getView().findViewById(R.id.rc_friend_group);
        // The freshly created group is expected at position 0 of the list, the row the test picks.
        waitUntil("the group listed", () -> groupList.findViewHolderForAdapterPosition(0) != null);
        tap(groupList.findViewHolderForAdapterPosition(0).itemView);
        // Picking the group brings the add-friend screen back with the group's name shown.
        ContactsJobs.waitForText(addScreen.getView(), R.id.tv_group, "Climbers");
        ((EditText) addScreen.getView().findViewById(R.id.et_verify)).setText("Hello Bob, Alice here");
        // The right text of the title sends the request.
        tap(addScreen.getTitleContentView().findViewById(R.id.t_title_right_text_view));
        // The checks run in order, so get is only dereferenced once it returned a relation, and
        // the group's label is only read once groupId is set.
        waitUntil("the request at the stand-in, in the chosen group", () -> friends.requestOf(alice.userId, bob.userId) != null
                && friends.get(alice.userId, bob.userId) != null && friends.get(alice.userId, bob.userId).groupId != null
                && "Climbers".equals(friends.label(alice.userId, friends.get(alice.userId, bob.userId).groupId).name));

        // Bob's phone: his new friends show Alice's greeting; he agrees
        AccountJobs.closeAll();
        main = ContactsJobs.logIn(bob);
        // The header row whose text is the app's string for this key opens NewFriendActivity.
        tap(ContactsJobs.headerRow(ContactsJobs.list(ContactsJobs.contactsTab(main).getView()), "A02_01_L102"));
        NewFriendActivity newFriends = open(NewFriendActivity.class, nextStarted(main, NewFriendActivity.class));
        ListView requests = ContactsJobs.list(newFriends.getWindow().getDecorView());
        // the request's row is stored before its state (11, agree offered): the list may have read it in between
        waitUntil("Alice's request", () -> ContactsJobs.later() && requests.getAdapter().getCount() > requests.getHeaderViewsCount()
                && ((NewFriendMessage) requests.getAdapter().getItem(requests.getHeaderViewsCount())).getState() == 11);
        // The first row after the headers is Alice's request.
        View row = requests.getAdapter().getView(requests.getHeaderViewsCount(), null, requests);
        assertEquals("Alice", ((TextView) row.findViewById(R.id.new_friend_name)).getText().toString());
        assertEquals("Hello Bob, Alice here", ((TextView) row.findViewById(R.id.new_friend_content)).getText().toString());
        // The row's action button is Bob agreeing to the request.
        row.findViewById(R.id.new_friend_action).performClick();
        // The test checks the agreement at the server first, then in Bob's local database.
        waitUntil("both friends at the stand-in", () -> friends.areFriends(alice.userId, bob.userId));
        waitUntil("Alice in Bob's friends", () -> FriendDao.getInstance().getAllFriendsId(bob.userId).contains(alice.userId));

        // Alice's phone again: the answer arrives, Bob is her friend
        AccountJobs.closeAll();
        ContactsJobs.logIn(alice);
        waitUntil("Bob in Alice's friends", () -> FriendDao.getInstance().getAllFriendsId(alice.userId).contains(bob.userId));
        // Waits until Alice's stored new-friend record for Bob reaches state 13, the state this
        // test expects once Bob's answer has arrived over IM.
        waitUntil("Bob's answer over IM", () -> NewFriendDao.getInstance().getNewFriendById(alice.userId, bob.userId).getState() == 13);
    }

    /**
     * The greeting typed on the add-friend screen stays when the screen shows again after the
     * friend group was picked and reloads the profile.
     */
    @Test
    public void greetingTypedBeforeTheGroupIsPickedStays() {
        // The setup copies the previous test up to the add-friend screen, with Fay and Gus in
        // place of Alice and Bob.
        AccountJobs.launch();
        Account fay = ContactsJobs.user("Fay", 19);
        Account gus = ContactsJobs.user("Gus", 20);
        GarlaFenMainActivity main = ContactsJobs.logIn(fay);
        TFriendFragment tab = ContactsJobs.contactsTab(main);
        tap(tab.getTitleContentView().findViewById(R.id.t_title_right_image_view));
        UserSearchActivity search = open(UserSearchActivity.class, nextStarted(main, UserSearchActivity.class));
        ((EditText) search.findViewById(R.id.et_search_user)).setText(gus.telephone);
        tap(search.findViewById(R.id.tv_search_user));
        ListView found = search.findViewById(R.id.lv_search_user);
        waitUntil("Gus found", () -> found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        TPersonInfoFragment person = ContactsJobs.screen(main, TPersonInfoFragment.class);
        ContactsJobs.waitForText(person.getView(), R.id.tv_accid, gus.accid);
        tap(person.getView().findViewById(R.id.tv_stranger));
        TAddFriendFragment addScreen = ContactsJobs.screen(main, TAddFriendFragment.class);
        ContactsJobs.waitForText(addScreen.getView(), R.id.tv_accid, gus.accid);
        EditText greeting = addScreen.getView().findViewById(R.id.et_verify);
        // The greeting is typed before the group is picked, the order this test checks.
        greeting.setText("Hi Gus, Fay from the climbing club");

        tap(addScreen.getView().findViewById(R.id.ll_group));
        TFriendGroupSettingFragment groups = ContactsJobs.screen(main, TFriendGroupSettingFragment.class);
        tap(groups.getView().findViewById(R.id.tv_add_group));
        waitUntil("the new group dialog", () -> groups.getChildFragmentManager().findFragmentByTag("TNewCardGroupFragment") != null);
        View dialog = groups.getChildFragmentManager().findFragmentByTag("TNewCardGroupFragment").getView();
        ((EditText) dialog.findViewById(R.id.et_groupname)).setText("Climbers");
        tap(dialog.findViewById(R.id.tv_sure));
        RecyclerView groupList = groups.getView().findViewById(R.id.rc_friend_group);
        waitUntil("the group listed", () -> groupList.findViewHolderForAdapterPosition(0) != null);
        tap(groupList.findViewHolderForAdapterPosition(0).itemView);
        ContactsJobs.waitForText(addScreen.getView(), R.id.tv_group, "Climbers");
        // Wall-clock start of the wait below.
        long shown = System.currentTimeMillis();
        // Each poll moves the looper's clock 100 ms, and the wait ends only after more than 2000
        // ms of real time, which gives a delayed profile reload the chance to run before the
        // check.
        waitUntil("the profile reloaded", () -> ContactsJobs.later() && System.currentTimeMillis() - shown > 2000);
        // The same EditText captured before the group was picked must still hold the greeting.
        assertEquals("Hi Gus, Fay from the climbing club", greeting.getText().toString());
    }

    /**
     * Covers the remark, the delete from more info, and adding back a user whose friendsVerify
     * setting is 0.
     */
    @Test
    public void personInfoSetsARemarkDeletesTheFriendAndAddsBackWithoutVerification() {
        AccountJobs.launch();
        Account bob = ContactsJobs.user("Bob", 8);
        Account carol = ContactsJobs.user("Carol", 9);
        friends.befriend(bob.userId, carol.userId);
        // Sets the source type on Bob's side of the relation; the more info screen is later
        // expected to show "From QR code" for it.
        friends.get(bob.userId, carol.userId).sourceType = 3;
        // With friendsVerify set to 0, the test expects adding Carol to make them friends with no
        // request step.
        carol.settings.put("friendsVerify", 0);
        GarlaFenMainActivity main = ContactsJobs.logIn(bob);

        TPersonInfoFragment person = ContactsJobs.openFriend(main, "Carol");
        ContactsJobs.waitForText(person.getView(), R.id.tv_accid, carol.accid);
        tap(person.getView().findViewById(R.id.ll_remark));
        // The remark dialog is the latest dialog shown, opened by the tap above.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.content)).setText("Caz");
        tap(remark.findViewById(R.id.sure_btn));
        ContactsJobs.waitForText(person.getView(), R.id.tv_remark, "Caz");
        // The remark must be saved both at the server and in the local database.
        assertEquals("Caz", friends.get(bob.userId, carol.userId).remarkName);
        assertEquals("Caz", FriendDao.getInstance().getRemarkName(bob.userId, carol.userId));

        // more info: how Carol was added (by QR code), then the friend deleted
        tap(person.getView().findViewById(R.id.civ_more));
        TPersonMoreInfoFragment more = ContactsJobs.screen(main, TPersonMoreInfoFragment.class);
        ContactsJobs.waitForText(more.getView(), R.id.tv_from, "From QR code");
        tap(more.getView().findViewById(R.id.tv_delete_friend));
        // Deleting removes only Bob's side of the relation; Carol's side is kept with status
        // FOLLOWS.
        waitUntil("the friendship ended at the stand-in", () -> friends.get(bob.userId, carol.userId) == null);
        waitUntil("Carol still follows Bob", () -> friends.get(carol.userId, bob.userId).status == Friends.FOLLOWS);
        waitUntil("Carol out of Bob's friends", () -> !FriendDao.getInstance().getAllFriendsId(bob.userId).contains(carol.userId));

        // back on her person info, a stranger now; she asks no verification, so adding her again
        // makes them friends at once
        ContactsJobs.screen(main, TPersonInfoFragment.class);
        View add = person.getView().findViewById(R.id.tv_stranger);
        // The add entry only shows once the screen has refreshed for a stranger.
        waitUntil("the add entry", add::isShown);
        tap(add);
        TAddFriendFragment addScreen = ContactsJobs.screen(main, TAddFriendFragment.class);
        ContactsJobs.waitForText(addScreen.getView(), R.id.tv_accid, carol.accid);
        // Sends with no greeting and no group picked.
        tap(addScreen.getTitleContentView().findViewById(R.id.t_title_right_text_view));
        waitUntil("friends again at the stand-in", () -> friends.areFriends(bob.userId, carol.userId));
        waitUntil("Carol in Bob's friends again", () -> FriendDao.getInstance().getAllFriendsId(bob.userId).contains(carol.userId));
    }

    /**
     * A relation changed on the server after the sync is only noticed when the friend's info
     * loads, and the app then removes the friend locally.
     */
    @Test
    public void aFriendEndedElsewhereLeavesTheDatabaseWhenHisInfoLoads() {
        AccountJobs.launch();
        Account bob = ContactsJobs.user("Bob", 24);
        Account erin = ContactsJobs.user("Erin", 25);
        friends.befriend(bob.userId, erin.userId);
        GarlaFenMainActivity main = ContactsJobs.logIn(bob);
        // The sync at login stored Erin as a friend.
        assertTrue(FriendDao.getInstance().getAllFriendsId(bob.userId).contains(erin.userId));

        // the friendship ended on another device: the server keeps the relation with status 0
        friends.get(bob.userId, erin.userId).status = 0;
        TPersonInfoFragment person = ContactsJobs.openFriend(main, "Erin");
        ContactsJobs.waitForText(person.getView(), R.id.tv_accid, erin.accid);
        waitUntil("Erin out of Bob's database", () -> FriendDao.getInstance().getFriend(bob.userId, erin.userId) == null);
    }

    /**
     * Blacklists a friend from more info, then removes him from the blacklist screen.
     */
    @Test
    public void blacklistFromPersonInfoListedAndRemoved() {
        AccountJobs.launch();
        Account bob = ContactsJobs.user("Bob", 10);
        Account dave = ContactsJobs.user("Dave", 11);
        friends.befriend(bob.userId, dave.userId);
        GarlaFenMainActivity main = ContactsJobs.logIn(bob);

        TPersonInfoFragment person = ContactsJobs.openFriend(main, "Dave");
        ContactsJobs.waitForText(person.getView(), R.id.tv_accid, dave.accid);
        tap(person.getView().findViewById(R.id.civ_more));
        TPersonMoreInfoFragment more = ContactsJobs.screen(main, TPersonMoreInfoFragment.class);
        tap(more.getView().findViewById(R.id.switch_blacklist));
        waitUntil("Dave on the blacklist at the stand-in", () -> friends.blocks(bob.userId, dave.userId));
        // The local friend row records the block as blacklist 1.
        waitUntil("and in the app", () -> FriendDao.getInstance().getFriend(bob.userId, dave.userId).getBlacklist() == 1);

        // the blacklist screen (privacy settings) lists him; removing him ends it
        main.openFragment(GarlaFenTrancode.t_code_black_list, null);
        TBlackListFragment blacklist = ContactsJobs.screen(main, TBlackListFragment.class);
        ListView list = ContactsJobs.list(blacklist.getView());
        // Exactly one row beyond the headers, Dave's.
        waitUntil("Dave listed", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Dave", ((TextView) row.findViewById(R.id.nick_name_tv)).getText().toString());
        // Clicking a row opens an alert dialog; item 0 is the choice that removes the block.
        row.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil("Dave off the blacklist", () -> !friends.blocks(bob.userId, dave.userId));
        waitUntil("and off the list", () -> list.getAdapter().getCount() == list.getHeaderViewsCount());
        assertEquals(0, FriendDao.getInstance().getFriend(bob.userId, dave.userId).getBlacklist());
        // Removing the block leaves the friendship itself in place.
        assertTrue(friends.areFriends(bob.userId, dave.userId));
    }

    /**
     * The second tap on the same switch instance must undo the block the first tap made.
     */
    @Test
    public void blacklistSwitchTappedTwiceTakesTheUserOffAgain() {
        AccountJobs.launch();
        Account bob = ContactsJobs.user("Bob", 17);
        Account dave = ContactsJobs.user("Dave", 18);
        friends.befriend(bob.userId, dave.userId);
        GarlaFenMainActivity main = ContactsJobs.logIn(bob);

        TPersonInfoFragment person = ContactsJobs.openFriend(main, "Dave");
        ContactsJobs.waitForText(person.getView(), R.id.tv_accid, dave.accid);
        tap(person.getView().findViewById(R.id.civ_more));
        TPersonMoreInfoFragment more = ContactsJobs.screen(main, TPersonMoreInfoFragment.class);
        tap(more.getView().findViewById(R.id.switch_blacklist));
        waitUntil("Dave on the blacklist at the stand-in", () -> friends.blocks(bob.userId, dave.userId));
        waitUntil("and in the app", () -> FriendDao.getInstance().getFriend(bob.userId, dave.userId).getBlacklist() == 1);

        // the same switch tapped again on the same screen takes him off
        tap(more.getView().findViewById(R.id.switch_blacklist));
        waitUntil("Dave off the blacklist", () -> !friends.blocks(bob.userId, dave.userId));
    }

    /**
     * Filters the blacklist to one user and checks that the row removed is the one filtered to,
     * not the first one listed before the filter.
     */
    @Test
    public void blacklistSearchedRemovesTheUserTapped() {
        AccountJobs.launch();
        Account bob = ContactsJobs.user("Bob", 14);
        Account dave = ContactsJobs.user("Dave", 15);
        Account erin = ContactsJobs.user("Erin", 16);
        friends.befriend(bob.userId, dave.userId);
        friends.befriend(bob.userId, erin.userId);
        // Both relations are marked blacklisted before the login, so the sync delivers both as
        // blocked.
        friends.get(bob.userId, dave.userId).blacklist = true;
        friends.get(bob.userId, erin.userId).blacklist = true;
        GarlaFenMainActivity main = ContactsJobs.logIn(bob);

        // the blacklist searched for Erin shows her alone; removing that row removes her, not Dave
        main.openFragment(GarlaFenTrancode.t_code_black_list, null);
        TBlackListFragment blacklist = ContactsJobs.screen(main, TBlackListFragment.class);
        ListView list = ContactsJobs.list(blacklist.getView());
        // Both blocked users are listed beyond the headers before the filter.
        waitUntil("both listed", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);
        ((EditText) blacklist.getView().findViewById(R.id.t_fragment_search_edit)).setText("Erin");
        // Checked with no wait, so the filter has to apply at once, leaving one row.
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil("Erin off the blacklist", () -> !friends.blocks(bob.userId, erin.userId));
        // Dave, who was filtered out, is still blocked.
        assertTrue(friends.blocks(bob.userId, dave.userId));
    }

    /**
     * Picks two friends on the member screen and confirms, then expects both to be blocked at the
     * server.
     */
    @Test
    public void friendsPickedOnTheMemberScreenAreAllBlacklisted() {
        AccountJobs.launch();
        Account bob = ContactsJobs.user("Bob", 21);
        Account dave = ContactsJobs.user("Dave", 22);
        Account erin = ContactsJobs.user("Erin", 23);
        friends.befriend(bob.userId, dave.userId);
        friends.befriend(bob.userId, erin.userId);
        ContactsJobs.logIn(bob);

        // the member screen without quick create blacklists the friends picked, the lower row last
        com.zenbevel.ichat.ui.blacklist.SelectContactsActivity pick = open(com.zenbevel.ichat.ui.blacklist.SelectContactsActivity.class);
        ListView list = pick.findViewById(R.id.list_view);
        // -1 stands for not found, and stays so when a friend's id is absent from the list.
        int atDave = -1, atErin = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String id = ((com.zenbevel.ichat.bean.Friend) list.getAdapter().getItem(i)).getUserId();
            if (id.equals(dave.userId)) atDave = i;
            if (id.equals(erin.userId)) atErin = i;
        }
        // Since low is the smaller index, low >= 0 proves both friends were found.
        int high = Math.max(atDave, atErin), low = Math.min(atDave, atErin);
        assertTrue("both listed", low >= 0);
        // The higher row is clicked first and the lower last; the view is null and the id equals
        // the position.
        list.performItemClick(null, high, high);
        list.performItemClick(null, low, low);
        tap(pick.findViewById(R.id.ok_btn));
        waitUntil("Dave on the blacklist at the stand-in", () -> friends.blocks(bob.userId, dave.userId));
        waitUntil("and Erin", () -> friends.blocks(bob.userId, erin.userId));
    }

    /**
     * The QR code on the mine screen must decode to a link naming Bob's user id and be shown with
     * his account id.
     */
    @Test
    public void myQrCodeNamesMe() {
        AccountJobs.launch();
        Account bob = ContactsJobs.user("Bob", 12);
        GarlaFenMainActivity main = ContactsJobs.logIn(bob);

        ContactsJobs.tapMenu(main, "JX_My");
        tap(ContactsJobs.screen(main, TMineFragment.class).getView().findViewById(R.id.iv_qr));
        TQRcodeFragment qr = ContactsJobs.screen(main, TQRcodeFragment.class);
        ImageView code = qr.getView().findViewById(R.id.qrcode);
        // The image is decoded only once a bitmap has been drawn.
        waitUntil("the code drawn", () -> code.getDrawable() instanceof BitmapDrawable);
        // QRHelper reads the text back from the bitmap pixels.
        String text = QRHelper.decodeQR(((BitmapDrawable) code.getDrawable()).getBitmap());
        // The decoded text doubles as the failure message.
        assertTrue(text, text.endsWith("?action=user&shikuId=" + bob.userId));
        ContactsJobs.waitForText(qr.getView(), R.id.user_accid_view, bob.accid);
    }

    /**
     * Turns finding by phone on and then off, then checks that Bob's number finds nobody, that his
     * account id finds him, and that his own info offers no adding.
     */
    @Test
    public void waysToBeAddedGovernTheSearchAndNobodyAddsThemself() {
        AccountJobs.launch();
        Account bob = ContactsJobs.user("Bob", 13);
        GarlaFenMainActivity main = ContactsJobs.logIn(bob);

        // privacy settings' ways to add me: found by phone number on, then off again
        main.openFragment(GarlaFenTrancode.t_code_add_way, null);
        TAddWayFragment ways = ContactsJobs.screen(main, TAddWayFragment.class);
        // Taps wait until the switches have loaded, which the test takes to be the point where the
        // loading dialog is gone; each poll moves the clock 100 ms.
        waitUntil("the switches loaded", () -> ContactsJobs.later() && !DialogHelper.isShowDialog());
        tap(ways.getView().findViewById(R.id.switch_phone));
        // The server stores the setting as the string "1", not a number.
        waitUntil("on at the stand-in", () -> "1".equals(bob.settings.get("mobileAddStatus")));
        tap(ways.getView().findViewById(R.id.switch_phone));
        // The second tap on the same switch sets it back to "0".
        waitUntil("off at the stand-in", () -> "0".equals(bob.settings.get("mobileAddStatus")));

        // the search for people: his number finds nobody now, his account name finds him
        main.closeFragment();
        tap(ContactsJobs.contactsTab(main).getTitleContentView().findViewById(R.id.t_title_right_image_view));
        UserSearchActivity search = open(UserSearchActivity.class, nextStarted(main, UserSearchActivity.class));
        ((EditText) search.findViewById(R.id.et_search_user)).setText(bob.telephone);
        tap(search.findViewById(R.id.tv_search_user));
        // With the phone setting off, his own number gets the unknown account toast.
        waitUntil("the answer to the number", () -> AccountJobs.latestToast().equals("The account does not exist"));
        ((EditText) search.findViewById(R.id.et_search_user)).setText(bob.accid);
        // Searching by account id still finds him.
        tap(search.findViewById(R.id.tv_search_user));
        ListView found = search.findViewById(R.id.lv_search_user);
        waitUntil("Bob found by account", () -> found.getAdapter().getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);

        // his own person info offers no adding
        TPersonInfoFragment person = ContactsJobs.screen(main, TPersonInfoFragment.class);
        ContactsJobs.waitForText(person.getView(), R.id.tv_accid, bob.accid);
        // Neither the add entry nor the more button is shown on a user's own person info.
        assertFalse(person.getView().findViewById(R.id.tv_stranger).isShown());
        assertFalse(person.getView().findViewById(R.id.civ_more).isShown());
    }
}
