/*
 * Logs a user in through AccountJobs and drives the main screen's bottom tabs in turn. For each
 * translation key and fragment class, it finds the shown, clickable TextView whose text is that
 * key's label, taps it and runs the main looper. It then checks that the current fragment has the
 * expected class and is visible, that the tab is selected, and that every other fragment in the
 * support manager is hidden.
 */
package com.garlafen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garlafen.common.db.InternationalizationHelper;
import com.garlafen.fragments.TFindFragment;
import com.garlafen.fragments.TFriendFragment;
import com.garlafen.fragments.TSearchMessageFragment;
import com.garlafen.fragments.mine.TMineFragment;
import com.zenbevel.ichat.ui.account.AccountJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's menu bar: a tap on each tab shows a logged-in user that tab's screen and hides the others.
 */
@RunWith(RobolectricTestRunner.class)
public class GarlaFenMainActivityTest {

    @After
    public void tearDown() {
        // Closes whatever AccountJobs opened, so the next test starts without leftover screens.
        AccountJobs.closeAll();
    }

    @Test
    public void eachTabOpensItsScreen() {
        // the user's tabs: logged in from the launcher as the app asks a tourist to
        AccountJobs.user("412345611", "tab@example.com", "secret1");
        AccountJobs.launch();
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail("tab@example.com", "secret1"));
        // Each row pairs a translation key with the fragment class its tab shows; rows are tapped
        // in this order.
        Object[][] tabs = {
                {"JXMainViewController_Message", TSearchMessageFragment.class},
                {"PSMyViewController_MyFirend", TFriendFragment.class},
                {"JXMainViewController_Find", TFindFragment.class},
                {"JX_My", TMineFragment.class},
        };
        for (Object[] tab : tabs) {
            // Tabs are found by label text across the whole decor view rather than by id.
            View tabView = viewWithText(main.getWindow().getDecorView(), label((String) tab[0]));
            assertNotNull("no tab " + tab[0], tabView);
            tabView.performClick();
            // The fragment switch is posted, so the looper must run before getCurrentFragment is
            // read.
            shadowOf(Looper.getMainLooper()).idle();

            Fragment shown = main.getCurrentFragment();
            assertEquals(tab[1], shown.getClass());
            assertTrue(shown.isVisible());
            assertTrue(tabView.isSelected());
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f != shown) {
                    // Fragments added by earlier taps stay in the manager, so each of them must
                    // now be hidden.
                    assertFalse(f.getClass().getSimpleName() + " still shown", f.isVisible());
                }
            }
        }
    }

    /** The text the menu bar shows for a tab (the find screen's title shows the same text). */
    private static String label(String key) {
        return InternationalizationHelper.getString(key);
    }

    private static View viewWithText(View view, String text) {
        // Requiring the view to be shown and to have a click listener passes over other views with
        // the same label that are hidden or not clickable.
        if (view instanceof TextView && view.isShown() && TextUtils.equals(((TextView) view).getText(), text) && view.hasOnClickListeners()) {
            return view;
        }
        // Searches depth first in child order; the first match wins, and null means no view
        // qualified.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
