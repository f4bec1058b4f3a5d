package com.zenbevel.ichat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.fragments.TFindFragment;
import com.garlafen.fragments.TFriendFragment;
import com.garlafen.fragments.TSearchMessageFragment;
import com.garlafen.fragments.mine.TMineFragment;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.account.RegistOrLoginDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The way in on a phone of 360 x 740 dp, by touches from the launcher: the tourist's main screen,
 * the login dialog and its login tab, then the four menus of a user. On each screen every control
 * that is shown (a tappable view, a field, a check box) has a size and lies on the screen (or in a
 * list or scroll view that brings it there), and each touch lands on the control it is meant for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    @After
    public void close() {
        AccountJobs.closeAll();
    }

    @Test
    public void theWayInShowsEachControlOnTheScreenAndTakesItsTouch() {
        AccountJobs.user("412345670", "walker@example.com", "secret12");
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.launch());
        View screen = main.getWindow().getDecorView();
        checkControls("the tourist's main screen", screen);

        touch(AccountJobs.findText(screen, "Messages"));
        RegistOrLoginDialog dialog = (RegistOrLoginDialog) main.getSupportFragmentManager().findFragmentByTag("RegistOrLoginDialog");
        assertNotNull("Messages asks a tourist to log in", dialog);
        View form = dialog.getView();
        touch(form.findViewById(R.id.tv_login));
        checkControls("the login dialog", form.getRootView());
        ((TextView) form.findViewById(R.id.et_phone)).setText("412345670");
        touch(form.findViewById(R.id.ll_country));
        AccountJobs.pickCountry(main, "Australia  +61");
        ((TextView) form.findViewById(R.id.et_pwd_one)).setText("secret12");
        touch(form.findViewById(R.id.cb_login));
        touch(form.findViewById(R.id.bt_login));
        AccountJobs.waitUntil("the login", LoginHelper::isLogin);

        String[] menus = {"Messages", "Contacts", "Discover", "Me"};
        Class<?>[] pages = {TSearchMessageFragment.class, TFriendFragment.class, TFindFragment.class, TMineFragment.class};
        for (int i = 0; i < menus.length; i++) {
            touch(AccountJobs.findText(screen, menus[i]));
            assertEquals(menus[i] + " is shown", pages[i], main.getCurrentFragment().getClass());
            checkControls(menus[i], screen);
        }
    }

    private static long lastTouch;

    /**
     * A finger's touch on the middle of the view, through the window (the screens drop touches
     * closer than a second apart): it must land on the view, not on one lying over it.
     */
    private static void touch(View view) {
        assertNotNull(view);
        assertTrue("shown: " + name(view), view.isShown());
        View root = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue(name(view) + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        View hit = hit(root, x, y);
        assertTrue("a touch on " + name(view) + " lands on " + name(hit), hit == view || isAncestor(view, hit));
        long wait = lastTouch + 1000 - System.currentTimeMillis();
        if (wait > 0) {
            SystemClock.sleep(wait);
        }
        lastTouch = System.currentTimeMillis();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view that takes a touch at (x, y) of the window: the topmost clickable one on the way down. */
    private static View hit(View root, float x, float y) {
        View taker = null;
        View v = root;
        while (v != null) {
            if (v.isClickable() || v.isLongClickable()) {
                taker = v;
            }
            View next = null;
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = group.getChildCount() - 1; i >= 0 && next == null; i--) {
                    View child = group.getChildAt(i);
                    int[] at = new int[2];
                    child.getLocationInWindow(at);
                    if (child.getVisibility() == View.VISIBLE && x >= at[0] && x < at[0] + child.getWidth()
                            && y >= at[1] && y < at[1] + child.getHeight()) {
                        next = child;
                    }
                }
            }
            v = next;
        }
        return taker;
    }

    private static boolean isAncestor(View ancestor, View view) {
        for (Object p = view == null ? null : view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Each shown control has a size and lies on the screen, unless a list or scroll view brings it there. */
    private static void checkControls(String where, View view) {
        checkControls(where, view, windowRect(view.getRootView()), false);
    }

    private static void checkControls(String where, View view, Rect screen, boolean scrolled) {
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners() || view instanceof EditText || view instanceof CompoundButton) {
            assertTrue(where + ": " + name(view) + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            Rect at = windowRect(view);
            assertTrue(where + ": " + name(view) + " " + at.toShortString() + " lies on the screen " + screen.toShortString(),
                    scrolled ? at.right > screen.left && at.bottom > screen.top : screen.contains(at));
        }
        if (view instanceof ViewGroup) {
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                    || view instanceof AbsListView || view instanceof RecyclerView || view instanceof ViewPager;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                checkControls(where, group.getChildAt(i), screen, scrolls);
            }
        }
    }

    private static Rect windowRect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String name(View view) {
        if (view == null) {
            return "nothing";
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + " ";
        String text = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\" " : "";
        return id + text + view.getClass().getSimpleName();
    }
}
