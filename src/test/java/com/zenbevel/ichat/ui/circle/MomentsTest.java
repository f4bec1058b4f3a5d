package com.zenbevel.ichat.ui.circle;

import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static com.zenbevel.ichat.ui.circle.MomentsJobs.shown;
import static com.zenbevel.ichat.ui.circle.MomentsJobs.t;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.activity.GarlaFenTrancode;
import com.garlafen.fragments.time.TDiscoverFragment2;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.circle.range.SeeCircleActivity;
import com.zenbevel.ichat.ui.circle.range.SendTimeCircleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.store.Account;
import standin.server.store.Friends;
import standin.server.store.Moments;

/**
 * The moments jobs from the launcher: publishing, the time line and a friend's page, detail,
 * likes, comments, forwards and deletes, the author's notices and the recommended memories.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    private final Friends friends = AccountJobs.server().store().friends;
    private final Moments moments = AccountJobs.server().store().moments;

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /** The moments page as the find menu's moments entry opens it (TFindFragment: its user's id). */
    private static TDiscoverFragment2 timeLine(GarlaFenMainActivity main, Account me) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", me.userId);
        main.openFragment(GarlaFenTrancode.t_code_my_time, bundle);
        return MomentsJobs.screen(main, TDiscoverFragment2.class);
    }

    /** The editor as the page's title action opens it: "Publish", then "Publish" in the bottom list. */
    private static SendTimeCircleActivity editor(GarlaFenMainActivity main, TDiscoverFragment2 page) {
        tap(MomentsJobs.titleRight(main, page));
        DialogFragment choice = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("time_publish");
        shadowOf(Looper.getMainLooper()).idle();
        MomentsJobs.tapRow(choice.getView(), t("JX_Publish"));
        return open(SendTimeCircleActivity.class, nextStarted(main, SendTimeCircleActivity.class));
    }

    @Test
    public void publishesTextForChosenFriendsWithPlaceAndShowsItOnTheTimeLine() {
        AccountJobs.launch();
        Account ann = MomentsJobs.user("Ann", 1);
        Account bob = MomentsJobs.user("Bob", 2);
        Account cy = MomentsJobs.user("Cy", 3);
        friends.befriend(ann.userId, bob.userId);
        friends.befriend(ann.userId, cy.userId);
        GarlaFenMainActivity main = MomentsJobs.logIn(ann);
        TDiscoverFragment2 page = timeLine(main, ann);
        SendTimeCircleActivity send = editor(main, page);

        // nothing in it: the editor sends nothing
        tap(send.findViewById(R.id.t_title_right_text_view));
        assertTrue(moments.newestFirst().isEmpty());

        ((EditText) send.findViewById(R.id.text_edit)).setText("Sunny day at the lake");
        // who may see it: only the chosen friends, Bob
        tap(send.findViewById(R.id.rl_see));
        Intent seeIntent = nextStarted(send, SeeCircleActivity.class);
        SeeCircleActivity see = open(SeeCircleActivity.class, seeIntent);
        MomentsJobs.pick(see, t("JX_PartiallyVisible"));
        MomentsJobs.pick(see, "Bob");
        tap(AccountJobs.findText(see.getWindow().getDecorView(), t("JX_Confirm")));
        shadowOf(send).receiveResult(seeIntent, shadowOf(see).getResultCode(), shadowOf(see).getResultIntent());
        // where: the place picker's answer
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tap(send.findViewById(R.id.rl_location));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent picker = shadowOf(send).getNextStartedActivity();
        assertTrue(picker.getComponent().getClassName().endsWith("MapPickerActivity"));
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("latitude", -33.86).putExtra("longitude", 151.21).putExtra("address", "Sydney Harbour"));
        tap(send.findViewById(R.id.t_title_right_text_view));

        waitUntil("the moment at the stand-in", () -> !moments.newestFirst().isEmpty());
        Moments.Moment m = moments.newestFirst().get(0);
        assertEquals("Sunny day at the lake", m.text);
        assertEquals(Moments.ONLY, m.visible);
        assertEquals(Collections.singleton(bob.userId), m.named);
        assertEquals("Sydney Harbour", m.location);
        shown(page, "Sunny day at the lake");
        shown(page, "Sydney Harbour");

        // Bob sees it on his time line, Cy (a friend not chosen) does not
        assertEquals(1, MomentsJobs.call(bob, "msg/list", new LinkedHashMap<>()).getJSONArray("data").size());
        assertEquals(0, MomentsJobs.call(cy, "msg/list", new LinkedHashMap<>()).getJSONArray("data").size());
    }
}
