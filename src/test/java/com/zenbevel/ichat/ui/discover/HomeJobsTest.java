package com.zenbevel.ichat.ui.discover;

import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.fragments.TOpenWebFragment;
import com.garlafen.fragments.TShakeFragment;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.me.NearPersonActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.store.Account;

/**
 * The jobs of the home area, each from the launcher and a login: the find tab's entries.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /** Launcher, login as a new user of the stand-in, main screen. */
    private static GarlaFenMainActivity logIn(String phone, String email) {
        AccountJobs.launch();
        AccountJobs.user(phone, email, "secret1");
        return AccountJobs.openMain(AccountJobs.logInByEmail(email, "secret1"));
    }

    /** Taps the main menu named by the key. */
    private static void tapMenu(GarlaFenMainActivity main, String key) {
        tap(AccountJobs.findText(main.getWindow().getDecorView(), com.garlafen.common.db.InternationalizationHelper.getString(key)));
    }

    @Test
    public void findTabEntriesOpenTheirScreens() {
        AccountJobs.server().store().discover.setAppOpen("mall", true);
        GarlaFenMainActivity main = logIn("412345671", "ann@example.com");
        tapMenu(main, "JXMainViewController_Find");
        View find = main.getCurrentFragment().getView();
        dump(find, "");
        assertTrue("the base config opened the mall", find.findViewById(R.id.t_find_vertical_mall_layout).isShown());

        tap(find.findViewById(R.id.t_find_horizontal_shake_layout));
        assertTrue(main.getCurrentFragment() instanceof TShakeFragment);
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        tap(find.findViewById(R.id.t_find_vertical_news_layout));
        assertTrue(main.getCurrentFragment() instanceof TOpenWebFragment);
        WebView web = main.getCurrentFragment().getView().findViewById(R.id.web_ecwebview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith(AccountJobs.server().baseUrl() + "news/index.html"));
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        tap(find.findViewById(R.id.t_find_vertical_strange_friend_layout));
        AccountJobs.nextStarted(main, NearPersonActivity.class);
    }

    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = "";
        try {
            id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException e) {
            id = "#" + v.getId();
        }
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + t + (v.isShown() ? "" : " (hidden)"));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), ind + "  ");
            }
        }
    }
}
