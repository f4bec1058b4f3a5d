package com.zenbevel.ichat.module.ichatlive;

import static com.zenbevel.ichat.ui.account.AccountJobs.startedByTheApp;
import static com.zenbevel.ichat.ui.account.AccountJobs.server;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.bean.ShareData;
import com.garlafen.fragments.share.TLivingShareFragment;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.module.ichatlive.ui.activity.CircleLiveActivity;
import com.zenbevel.ichat.module.ichatlive.ui.activity.OpenLiveActivity;
import com.zenbevel.ichat.module.ichatlive.ui.activity.TLiveHostInfoActivity;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.GiftFragment;
import com.zenbevel.ichat.module.ichatlive.ui.activity.TLiveTotalActivity;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.LiveMainFragment;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.TLiveFocusFragment;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.TLiveHotFragment;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.TLiveReplayFragment;
import com.zenbevel.ichat.module.ichatlive.utils.LiveSocketManager;
import com.zenbevel.ichat.ui.account.AccountJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.server.store.Account;
import standin.server.store.Lives;

/**
 * The live rooms: the app starts from its launcher and logs in; the live section opens from the
 * find tab; another user of the stand-in hosts or watches through the live service's endpoints and
 * the rooms' socket (LivePeer). The RTMP pusher and the player are stand-ins (no media flows).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    private static int users;
    private GarlaFenMainActivity main;
    private final List<LivePeer> peers = new ArrayList<>();

    @After
    public void closeAll() throws InterruptedException {
        for (LivePeer p : peers) {
            p.close();
        }
        AccountJobs.closeAll();
    }

    private static Account user(String name) {
        users++;
        return AccountJobs.user("4123459" + (10 + users), name + users + "@live.example", "secret9");
    }

    private LivePeer peer(Account user) {
        LivePeer p = new LivePeer(user);
        peers.add(p);
        return p;
    }

    /** Launcher, login as a new user, main screen; find tab, live entry: the live section's hot page. */
    private void openLiveSection(Account me) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        AccountJobs.launch();
        main = AccountJobs.openMain(AccountJobs.logInByEmail(me.email, "secret9"));
        tap(AccountJobs.findText(main.getWindow().getDecorView(), com.garlafen.common.db.InternationalizationHelper.getString("JXMainViewController_Find")));
        tap(main.getCurrentFragment().getView().findViewById(R.id.t_find_vertical_live));
        assertTrue(main.getCurrentFragment() instanceof LiveMainFragment);
    }

    private <T extends Fragment> T page(Class<T> type) {
        T[] found = (T[]) new Fragment[1];
        waitUntil(type.getSimpleName(), () -> {
            for (Fragment f : main.getCurrentFragment().getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = type.cast(f);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The rows of a list, each as its adapter binds it (the lists' screens are not laid out here). */
    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The row that shows this text; fails when none does (the stand-in of the JVM keeps earlier tests' lives too). */
    private static View row(RecyclerView list, String text) {
        for (View r : rows(list)) {
            if (texts(r).contains(text)) {
                return r;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return s.toString();
    }

    private static RecyclerView filled(View root, int id) {
        RecyclerView list = root.findViewById(id);
        waitUntil("a filled list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Taps a room of the hot page until it opens: the page takes taps once the user's audience
     * login has come back (before, it ignores them, as on a phone).
     */
    private static CircleLiveActivity enter(View room) {
        waitUntil("the room to open", () -> {
            room.findViewById(R.id.ll_hotlive).performClick();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                    && (next.getComponent() == null || !CircleLiveActivity.class.getName().equals(next.getComponent().getClassName()))) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next != null;
        });
        return startedByTheApp(CircleLiveActivity.class);
    }

    /**
     * Bob is live ("Morning market") and has hosted before ("Night run"): the hot page lists his
     * room and the earlier live; the user enters his room from the list and follows him, and the
     * followed page lists him; the replays page lists the earlier live and recommends his room.
     */
    @Test
    public void listsShowHotFollowedAndReplays() throws Exception {
        Account bob = user("bob");
        server().store().lives.approveHost(bob.userId);
        LivePeer bobsPhone = peer(bob);
        String room = bobsPhone.startLive("Night run");
        bobsPhone.post("host/stopLive", "roomNo", room);
        bobsPhone.startLive("Morning market");
        Account me = user("me");
        openLiveSection(me);

        TLiveHotFragment hot = page(TLiveHotFragment.class);
        RecyclerView hosts = filled(hot.getView(), R.id.showRecyclerView);
        View bobsRoom = row(hosts, bob.nickName);
        RecyclerView programs = filled(hot.getView(), R.id.hostRecyclerView);
        row(programs, "Night run");

        CircleLiveActivity watch = enter(bobsRoom);
        waitUntil("the room's detail", () -> bob.nickName.contentEquals(((TextView) watch.findViewById(R.id.tv_hotName)).getText()));
        tap(watch.findViewById(R.id.bt_liveFocus));
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_focus));
        Lives.Host host = server().store().lives.hostOfUser(bob.userId);
        waitUntil("Bob followed", () -> host.fans.contains(me.userId));
        tap(watch.findViewById(R.id.iv_liveFinish));

        ((androidx.viewpager2.widget.ViewPager2) main.getCurrentFragment().getView().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        TLiveFocusFragment followed = page(TLiveFocusFragment.class);
        ((com.scwang.smart.refresh.layout.api.RefreshLayout) followed.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        row(filled(followed.getView(), R.id.recyclerViewFocus), bob.nickName);

        ((androidx.viewpager2.widget.ViewPager2) main.getCurrentFragment().getView().findViewById(R.id.viewPager)).setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        tap(hot.getView().findViewById(R.id.t_live_replay_layout));
        TLiveReplayFragment replays = (TLiveReplayFragment) main.getCurrentFragment();
        row(filled(replays.getView(), R.id.t_live_replay_program_list_view), "Night run");
    }

    /**
     * The user (a host the service approved) opens a live from the hot page: a cover picked from
     * the gallery and uploaded; with the title cleared the app refuses to start (A03_05_L77) and the
     * stand-in keeps the room idle; with a title the live starts. Bob watches and sends a gift;
     * when the user ends the live, the end shows the watchers, the gift income and the new fan, and
     * the totals page the income.
     */
    @Test
    public void openALiveWithTitleAndCoverAndSeeItsTotals() throws Exception {
        Account me = user("me");
        server().store().lives.approveHost(me.userId);
        openLiveSection(me);
        TLiveHotFragment hot = page(TLiveHotFragment.class);
        View open = hot.getView().findViewById(R.id.relative_openLive);
        waitUntil("the open live entry for a host", open::isShown);
        tap(open);
        OpenLiveActivity live = startedByTheApp(OpenLiveActivity.class);
        EditText title = live.findViewById(R.id.et_live_name);
        waitUntil("the title filled with my name", () -> me.nickName.contentEquals(title.getText()));

        tap(live.findViewById(R.id.tv_cover));
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        Intent gallery = shadowOf(live).getNextStartedActivityForResult().intent;
        shadowOf(live).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(AccountJobs.writePicture("cover.jpg", Color.rgb(255, 140, 0))))));
        waitUntil("the cover uploaded", () -> !"".equals(coverOf(live)));
        Lives.Room room = server().store().lives.hostOfUser(me.userId).room;

        title.setText("");
        tap(live.findViewById(R.id.tv_openLive));
        assertEquals("Add a cover and a title first", AccountJobs.latestToast());
        assertEquals(Lives.IDLE, room.status);

        title.setText("Sunset over the bay");
        tap(live.findViewById(R.id.tv_openLive));
        waitUntil("the live started", () -> room.status == Lives.LIVE);
        assertEquals("Sunset over the bay", room.title);
        assertTrue(room.cover, server().store().files.byUrl(room.cover) != null);

        Account bob = user("bob");
        LivePeer bobsPhone = peer(bob);
        bobsPhone.post("audience/register", "usrNo", bob.userId, "nickName", bob.nickName, "avatarUrl", "");
        bobsPhone.enter(room.roomNo);
        waitUntil("one watcher", () -> "1".contentEquals(((TextView) live.findViewById(R.id.tv_peopleNum)).getText()));
        bobsPhone.post("audience/follow", "roomNo", room.roomNo);
        server().store().lives.topUp(bob.userId, 10);
        bobsPhone.post("gift/setGift", "roomNo", room.roomNo, "gSerialNumber", "G002", "g_count", "1");

        tap(live.findViewById(R.id.linear_stoplive));
        waitUntil("the live ended", () -> room.status == Lives.ENDED);
        assertEquals("_remove_peer", bobsPhone.next("_remove_peer").getString("eventname"));
        Dialog[] shown = new Dialog[1];
        waitUntil("the end", () -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing()
                && shown[0].findViewById(R.id.tv_liveNum) != null);
        Dialog end = shown[0];
        assertEquals("1", ((TextView) end.findViewById(R.id.tv_liveNum)).getText().toString());
        assertEquals("1", ((TextView) end.findViewById(R.id.tv_fans)).getText().toString());
        TextView income = end.findViewById(R.id.tv_total_income);
        assertTrue(income.getText().toString(), income.getText().toString().contains("5"));
        tap(income);
        TLiveTotalActivity totals = startedByTheApp(TLiveTotalActivity.class);
        waitUntil("the income of my lives", () -> "5.0".contentEquals(((TextView) totals.findViewById(R.id.tv_total_des)).getText()));
    }

    /**
     * The user watches Bob's live: the room shows Bob and the audience; a chat line goes both
     * ways; a gift bought with coins (the stand-in sells none: the test tops the user up) reaches
     * Bob's room and his income; the host's page shows Bob and his fan count; when Bob ends the
     * live, the room says so.
     */
    @Test
    public void watchARoomChatSendAGiftSeeTheHostAndTheEnd() throws Exception {
        Account bob = user("bob");
        server().store().lives.approveHost(bob.userId);
        LivePeer bobsPhone = peer(bob);
        String roomNo = bobsPhone.startLive("Cooking class");
        bobsPhone.enter(roomNo);
        Account me = user("me");
        openLiveSection(me);
        View bobsRoom = row(filled(page(TLiveHotFragment.class).getView(), R.id.showRecyclerView), "Cooking class");
        waitUntil("my place in the audience", () -> server().store().lives.audience(me.userId) != null);
        server().store().lives.topUp(me.userId, 20);
        CircleLiveActivity watch = enter(bobsRoom);
        waitUntil("Bob in the room", () -> bob.nickName.contentEquals(((TextView) watch.findViewById(R.id.tv_hotName)).getText()));
        while (!bobsPhone.next("_new_audience").getString("data").contains("\"size\":1")) {
            // Bob's own entry told him of an empty audience first
        }

        EditText say = watch.findViewById(R.id.ed_send);
        say.setText("Looks tasty!");
        say.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(bobsPhone.next("").getString("msg").contains("Looks tasty!"));
        bobsPhone.say(roomNo, "Thanks for watching");
        ViewGroup chat = watch.findViewById(R.id.msgweQueeView);
        waitUntil("Bob's line in the room", () -> texts(chat).contains(bob.nickName + ":Thanks for watching"));

        tap(watch.findViewById(R.id.iv_gift));
        Dialog gifts = ShadowDialog.getLatestDialog();
        waitUntil("my coins", () -> "20.0".contentEquals(((TextView) gifts.findViewById(R.id.tv_gift_coin)).getText()));
        GiftFragment page = null;
        for (Fragment f : watch.getSupportFragmentManager().getFragments()) {
            page = f instanceof GiftFragment ? (GiftFragment) f : page;
        }
        row(filled(page.getView(), R.id.rc_gift), "Heart").findViewById(R.id.ll_gift_item).performClick();
        tap(gifts.findViewById(R.id.tv_gift_send));
        assertEquals("Heart", bobsPhone.next("_gift").getJSONObject("date").getJSONObject("message").getString("gname"));
        Lives.Host host = server().store().lives.hostOfUser(bob.userId);
        assertEquals(5, host.room.giftPrice);
        assertEquals(15, server().store().lives.audience(me.userId).coins);

        tap(watch.findViewById(R.id.iv_open_host_info));
        TLiveHostInfoActivity info = AccountJobs.open(TLiveHostInfoActivity.class, AccountJobs.nextStarted(watch, TLiveHostInfoActivity.class));
        waitUntil("Bob's page", () -> bob.nickName.contentEquals(((TextView) info.findViewById(R.id.tv_hostLiveName)).getText()));

        bobsPhone.post("host/stopLive", "roomNo", roomNo);
        waitUntil("the live's end in the room", () -> {
            Dialog end = ShadowDialog.getLatestDialog();
            return end != null && end.isShowing() && end.findViewById(R.id.ichatlve_openlive_stopText) != null;
        });
    }

    /** The cover the open live screen got back from its upload ("" before). */
    private static Object coverOf(OpenLiveActivity live) {
        try {
            return field(live, "coverImage");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A private field's value (the room's socket sits behind the screen's presenter). */
    private static Object field(Object of, String name) throws Exception {
        Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /**
     * The user watches Bob's live and the room's socket drops (as when the phone changes network):
     * the next chat line connects again and reaches Bob.
     */
    @Test
    public void chatLineAfterTheRoomSocketDroppedReachesTheHost() throws Exception {
        Account bob = user("bob");
        server().store().lives.approveHost(bob.userId);
        LivePeer bobsPhone = peer(bob);
        String roomNo = bobsPhone.startLive("Tea tasting");
        bobsPhone.enter(roomNo);
        Account me = user("me");
        openLiveSection(me);
        CircleLiveActivity watch = enter(row(filled(page(TLiveHotFragment.class).getView(), R.id.showRecyclerView), "Tea tasting"));
        waitUntil("Bob in the room", () -> bob.nickName.contentEquals(((TextView) watch.findViewById(R.id.tv_hotName)).getText()));
        LiveSocketManager socket = (LiveSocketManager) field(field(field(watch, "livePresenter"), "liveModule"), "liveSocketManager");
        waitUntil("the room's socket open", () -> socket.getWebSocketClient() != null && socket.getWebSocketClient().isOpen());
        socket.getWebSocketClient().closeBlocking();

        EditText say = watch.findViewById(R.id.ed_send);
        say.setText("Still there?");
        say.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(bobsPhone.next("").getString("msg").contains("Still there?"));
    }

    /**
     * The user picks a gift and taps it again, which takes the pick back (the send button turns
     * grey): send then buys nothing and the coins stay.
     */
    @Test
    public void aGiftTakenBackIsNotSent() throws Exception {
        Account bob = user("bob");
        server().store().lives.approveHost(bob.userId);
        LivePeer bobsPhone = peer(bob);
        bobsPhone.enter(bobsPhone.startLive("Pottery"));
        Account me = user("me");
        openLiveSection(me);
        View bobsRoom = row(filled(page(TLiveHotFragment.class).getView(), R.id.showRecyclerView), "Pottery");
        waitUntil("my place in the audience", () -> server().store().lives.audience(me.userId) != null);
        server().store().lives.topUp(me.userId, 20);
        CircleLiveActivity watch = enter(bobsRoom);
        tap(watch.findViewById(R.id.iv_gift));
        Dialog gifts = ShadowDialog.getLatestDialog();
        waitUntil("my coins", () -> "20.0".contentEquals(((TextView) gifts.findViewById(R.id.tv_gift_coin)).getText()));
        GiftFragment page = null;
        for (Fragment f : watch.getSupportFragmentManager().getFragments()) {
            page = f instanceof GiftFragment ? (GiftFragment) f : page;
        }
        RecyclerView list = filled(page.getView(), R.id.rc_gift);
        row(list, "Heart").findViewById(R.id.ll_gift_item).performClick();
        row(list, "Heart").findViewById(R.id.ll_gift_item).performClick();
        tap(gifts.findViewById(R.id.tv_gift_send));
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && server().store().lives.audience(me.userId).coins == 20) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(20, server().store().lives.audience(me.userId).coins);
    }

    /**
     * A live's share dialog over the live section (TLivingShareFragment.start, which nothing in the
     * app calls yet): its QR code and the copied link are the address the share data carries.
     */
    @Test
    public void aLiveShareCopiesItsLink() throws Exception {
        openLiveSection(user("me"));
        ShareData data = new ShareData();
        data.setUrl("http://share.example/live/8001");
        TLivingShareFragment.start((LiveMainFragment) main.getCurrentFragment(), data);
        shadowOf(Looper.getMainLooper()).idle();
        View share = main.getSupportFragmentManager().findFragmentByTag("TLivingShareFragment").getView();
        assertNotNull(((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_qr)).getDrawable()).getBitmap());
        tap(share.findViewById(R.id.item_copy));
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.example/live/8001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
