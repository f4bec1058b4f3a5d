package com.garlafen.fragments.mine;

import static com.garlafen.fragments.mine.MeJobs.top;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.account.AccountJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.store.Account;

/**
 * The settings jobs (privacy, display, teen mode, language, server, feedback, report, about, error
 * screen), each from the launcher: a stand-in user logs in and goes me tab, settings, row.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /** Privacy: verification, moments to strangers, found by phone and by account reach the stand-in. */
    @Test
    public void privacySwitchesReachTheStandIn() {
        Account bo = AccountJobs.user("412345711", "bo@example.com", "secret1");
        GarlaFenMainActivity main = MeJobs.loggedIn(bo, "secret1");
        tap(MeJobs.settings(main).getView().findViewById(R.id.civ_privacy));
        TPrivacyFragment privacy = top(main, TPrivacyFragment.class);
        MeJobs.loaded();
        tap(privacy.getView().findViewById(R.id.switch_verify));
        tap(privacy.getView().findViewById(R.id.switch_circle));
        waitUntil("the switches", () -> bo.settings.size() == 2);
        assertEquals(1, bo.settings.get("friendsVerify"));
        assertEquals("1", bo.settings.get("allowStrangersToViewStatus"));

        tap(privacy.getView().findViewById(R.id.civ_add_way));
        TAddWayFragment ways = top(main, TAddWayFragment.class);
        MeJobs.loaded();
        tap(ways.getView().findViewById(R.id.switch_phone));
        tap(ways.getView().findViewById(R.id.switch_2u));
        waitUntil("the ways", () -> "1".equals(bo.settings.get("twoUAddStatus")));
        assertEquals("1", bo.settings.get("mobileAddStatus"));
    }
}
