/*
 * Robolectric tests that start WelcomeActivity with a launcher intent and follow the consent
 * dialog through agreeing, refusing twice and a screen turn. Before each test the stored consent
 * is reset to 0 and a CoreService binder is registered, so that a bind from the main screen
 * resolves. Each test builds the activity from launcher(), clicks inside the latest dialog, and
 * idles the main looper so the posted work runs before the asserts. nextStarted polls for the
 * activity that the welcome screen starts once answers from other threads arrive.
 */
package com.zenbevel.ichat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.garlafen.activity.GarlaFenMainActivity;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.sp.AppconfigSp;
import com.zenbevel.ichat.xmpp.CoreService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start of the app from its launcher: the consent dialog on the first launch, then the config
 * request and the tourist login against the server stand-in, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void firstLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        // nothing agreed yet, as on a first launch
        AppconfigSp.getInstance(app).setShowDialogAgree(0);
        // the messages tab binds the IM service, which the system would start from the manifest
        CoreService service = Robolectric.buildService(CoreService.class).create().get();
        // Robolectric answers bindService only for a registered component, so the service created
        // here is registered with the binder its onBind returns.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                service.onBind(CoreService.getIntent()));
    }

    static Intent launcher() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Naming the class with the application context makes the intent explicit, so
        // buildActivity resolves it; the MAIN action and LAUNCHER category match what a launcher
        // sends.
        intent.setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
        return intent;
    }

    /** Idles the main looper until the activity starts another one (the answers come on other threads). */
    static Intent nextStarted(WelcomeActivity activity) throws InterruptedException {
        // With a 15000 ms cap, a start that never comes gives null after about 15 s, and the
        // caller's assertNotNull reports it instead of hanging.
        long end = System.currentTimeMillis() + 15000;
        Intent next;
        // getNextStartedActivity takes each recorded intent off the list, and the loop ends at the
        // first one of any class. Idling runs the answers posted to the main looper, and the 20 ms
        // sleep leaves time for the other threads.
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return next;
    }

    @Test
    public void agreeingOpensTheMainScreen() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        // The click closes the dialog at once, while the start of the main screen waits for the
        // answers.
        consent.findViewById(R.id.tv_agree).performClick();
        assertFalse(consent.isShowing());
        Intent next = nextStarted(welcome);

        assertNotNull("nothing started after the consent", next);
        assertEquals(GarlaFenMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // 1 is the stored consent, read back through the same settings holder that the test reset
        // to 0.
        assertEquals(1, AppconfigSp.getInstance(welcome).getShowDialogAgree());
        GarlaFenMainActivity main = Robolectric.buildActivity(GarlaFenMainActivity.class, next).setup().get();
        assertNotNull(main.getCurrentFragment());
        assertTrue(main.getCurrentFragment().isVisible());
    }

    @Test
    public void disagreeingTwiceStaysOnTheLauncher() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup();
        WelcomeActivity welcome = controller.get();
        Dialog consent = ShadowDialog.getLatestDialog();

        consent.findViewById(R.id.tv_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first refusal, a second consent dialog is looked up as a DialogFragment tagged
        // "WelcomeActivity"; null means it was never shown.
        DialogFragment again = (DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("WelcomeActivity");
        assertNotNull("no second consent dialog", again);
        again.getDialog().findViewById(R.id.tv_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
        // After two refusals, the first dialog still shows and the stored consent stays 0.
        assertTrue(consent.isShowing());
        assertEquals(0, AppconfigSp.getInstance(welcome).getShowDialogAgree());
    }

    /** The screen turns while the second consent dialog is shown: the launcher comes back and asks for the consent again. */
    @Test
    public void theScreenTurnsWhileTheSecondConsentIsShown() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, launcher()).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity; the new one has no fragment under the tag,
        // yet a consent dialog shows again.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("WelcomeActivity"));
        assertTrue("the consent asked again", ShadowDialog.getLatestDialog().isShowing());
    }
}
