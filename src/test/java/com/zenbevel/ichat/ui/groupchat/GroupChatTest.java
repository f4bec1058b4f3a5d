package com.zenbevel.ichat.ui.groupchat;

import static com.zenbevel.ichat.ui.groupchat.GroupJobs.onTop;
import static com.zenbevel.ichat.ui.groupchat.GroupJobs.tapInPopup;
import static com.zenbevel.ichat.ui.groupchat.GroupJobs.tapText;
import static com.zenbevel.ichat.ui.groupchat.GroupJobs.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.fragments.TInviteForGroupFragment;
import com.garlafen.fragments.TMucChatFragment;
import com.garlafen.fragments.TMyGroupFragment;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.db.dao.FriendDao;
import com.zenbevel.ichat.ui.account.AccountJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import standin.server.store.Account;
import standin.server.store.Rooms;

/**
 * Group chat from the main screen: creating a group (from friends, face to face), chatting with
 * the other members, the groups list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GroupJobs.SCREEN)
public class GroupChatTest {

    @After
    public void tearDown() {
        AccountJobs.closeAll();
    }

    private static Account friendOf(Account me, String phone, String name) {
        Account a = AccountJobs.user(phone, name.toLowerCase() + "@example.com", "secret");
        a.nickName = name;
        AccountJobs.server().store().friends.befriend(me.userId, a.userId);
        return a;
    }

    /**
     * Contacts → groups → "+" → new group: two friends picked, the group is made at the stand-in
     * with them as members and opens; nobody picked: nothing is made.
     */
    @Test
    public void createsGroupFromPickedFriends() {
        AccountJobs.launch();
        Account me = AccountJobs.user("412345701", "ann@example.com", "secret");
        me.nickName = "Ann";
        Account bob = friendOf(me, "412345702", "Bob");
        Account carol = friendOf(me, "412345703", "Carol");
        GarlaFenMainActivity main = GroupJobs.logIn(me, "secret");

        tapText(main.getWindow().getDecorView(), InternationalizationHelper.getString("A02_02_L053"));
        TMyGroupFragment groups = onTop(main, TMyGroupFragment.class);
        AccountJobs.tap(title(groups, R.id.t_title_right_image_view));
        tapInPopup(InternationalizationHelper.getString("A02_01_B002"));
        TInviteForGroupFragment pick = onTop(main, TInviteForGroupFragment.class);

        AccountJobs.tap(title(pick, R.id.t_title_right_text_view));
        assertEquals(InternationalizationHelper.getString("A02_05_L123"), AccountJobs.latestToast());
        assertTrue(AccountJobs.server().store().rooms.of(me.userId).isEmpty());

        RecyclerView list = pick.getView().findViewById(R.id.listview);
        tapText(list, "Bob");
        tapText(list, "Carol");
        AccountJobs.tap(title(pick, R.id.t_title_right_text_view));
        TMucChatFragment chat = onTop(main, TMucChatFragment.class);

        List<Rooms.Room> rooms = AccountJobs.server().store().rooms.of(me.userId);
        assertEquals(1, rooms.size());
        Rooms.Room room = rooms.get(0);
        assertEquals(me.userId, room.ownerId);
        assertTrue(room.memberIds().containsAll(Arrays.asList(bob.userId, carol.userId)));
        assertNotNull(FriendDao.getInstance().getFriend(me.userId, room.id));
        assertNotNull(chat);
    }
}
