package com.zenbevel.ichat.module.ichatlive;

import static com.zenbevel.ichat.ui.account.AccountJobs.server;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.module.ichatlive.ui.activity.CircleLiveActivity;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.LiveMainFragment;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.TLiveFocusFragment;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.TLiveHotFragment;
import com.zenbevel.ichat.module.ichatlive.ui.fragment.TLiveReplayFragment;
import com.zenbevel.ichat.ui.account.AccountJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    private Account openLiveSection() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AccountJobs.launch();
        Account me = user("me");
        main = AccountJobs.openMain(AccountJobs.logInByEmail(me.email, "secret9"));
        tap(AccountJobs.findText(main.getWindow().getDecorView(), com.garlafen.common.db.InternationalizationHelper.getString("JXMainViewController_Find")));
        tap(main.getCurrentFragment().getView().findViewById(R.id.t_find_vertical_live));
        assertTrue(main.getCurrentFragment() instanceof LiveMainFragment);
        return me;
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

    /** The screen of this class that the app started from its application context, as Android starts it. */
    static <T extends Activity> T startedByTheApp(Class<T> type) {
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName() + " to start", () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return AccountJobs.open(type, found[0]);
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
        Account me = openLiveSection();

        TLiveHotFragment hot = page(TLiveHotFragment.class);
        RecyclerView hosts = filled(hot.getView(), R.id.showRecyclerView);
        assertTrue(texts(rows(hosts).get(0)), texts(rows(hosts).get(0)).contains(bob.nickName));
        RecyclerView programs = filled(hot.getView(), R.id.hostRecyclerView);
        assertTrue(texts(rows(programs).get(0)), texts(rows(programs).get(0)).contains("Night run"));

        rows(hosts).get(0).findViewById(R.id.ll_hotlive).performClick();
        CircleLiveActivity watch = startedByTheApp(CircleLiveActivity.class);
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
        assertTrue(texts(rows(filled(followed.getView(), R.id.recyclerViewFocus)).get(0)).contains(bob.nickName));

        ((androidx.viewpager2.widget.ViewPager2) main.getCurrentFragment().getView().findViewById(R.id.viewPager)).setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        tap(hot.getView().findViewById(R.id.t_live_replay_layout));
        TLiveReplayFragment replays = (TLiveReplayFragment) main.getCurrentFragment();
        assertTrue(texts(rows(filled(replays.getView(), R.id.t_live_replay_program_list_view)).get(0)).contains("Night run"));
    }
}
