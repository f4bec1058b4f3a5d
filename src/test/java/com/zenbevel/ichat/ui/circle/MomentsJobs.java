package com.zenbevel.ichat.ui.circle;

import static com.zenbevel.ichat.ui.account.AccountJobs.findText;
import static com.zenbevel.ichat.ui.account.AccountJobs.nextStarted;
import static com.zenbevel.ichat.ui.account.AccountJobs.open;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.common.db.InternationalizationHelper;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.account.DataDownloadActivity;
import com.zenbevel.ichat.ui.account.LoginActivity;
import com.zenbevel.ichat.ui.base.EasyFragment;
import com.zenbevel.ichat.xmpp.SyncGroupAndFriendIntentService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.server.store.Account;

/** What the moments jobs share: users, the login with the friend sync, screens, the second user's calls. */
final class MomentsJobs {

    private MomentsJobs() {
    }

    private static int users;

    /** A new user of the stand-in with this nick name (password "secret"; the tests of a JVM share the stand-in). */
    static Account user(String nickName) {
        users++;
        Account a = AccountJobs.user("4125550" + (10 + users), nickName.toLowerCase() + users + "@example.com", "secret");
        a.nickName = nickName;
        return a;
    }

    /**
     * Taps the row of a TSwipeRecyclerView as a finger does (its taps come through touch events).
     */
    static void touch(View row) {
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with phone number and password; the friends are synced on the way to the main screen. */
    static GarlaFenMainActivity logIn(Account a) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone_numer_edit)).setText(a.telephone);
        ((EditText) login.findViewById(R.id.password_edit)).setText("secret");
        tap(login.findViewById(R.id.login_btn));
        DataDownloadActivity download = open(DataDownloadActivity.class, nextStarted(login, DataDownloadActivity.class));
        AccountJobs.runStartedService(SyncGroupAndFriendIntentService.class);
        GarlaFenMainActivity main = AccountJobs.openMain(nextStarted(download, GarlaFenMainActivity.class));
        waitUntil("the IM login", () -> AccountJobs.server().imSessions().isOnline(a.userId));
        return main;
    }

    /** The screen on top of the main screen once it is of this class and shows. */
    static <T extends Fragment> T screen(GarlaFenMainActivity main, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(main.getCurrentFragment()) && main.getCurrentFragment().isResumed());
        return type.cast(main.getCurrentFragment());
    }

    /** The view showing this text inside the screen, once it shows. */
    static TextView shown(Fragment screen, String text) {
        TextView[] found = new TextView[1];
        waitUntil("\"" + text + "\" on " + screen.getClass().getSimpleName(), () -> {
            found[0] = findText(screen.getView(), text);
            return found[0] != null && found[0].isShown();
        });
        return found[0];
    }

    /** Lets the list's item animations end (a changed row is drawn twice until then), as time passes on a device. */
    static void settle(RecyclerView list) {
        waitUntil("the list's animations", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return !list.isAnimating();
        });
    }

    /** The title's right text button of a screen of the main screen. */
    static View titleRight(GarlaFenMainActivity main, EasyFragment screen) {
        View right = screen.getView().findViewById(R.id.t_title_right_text_view);
        if (right == null) {
            right = main.findViewById(R.id.t_title_right_text_view);
        }
        assertNotNull(right);
        return right;
    }

    /** Taps the row showing text in a list of the screen (the part of it that takes taps, as a finger does). */
    static void tapRow(View root, String text) {
        TextView t = findText(root, text);
        assertNotNull("a row shows " + text, t);
        View row = t;
        while (!row.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(row);
    }

    /** Taps the row of the activity's list (the first one it shows) whose text is text. */
    static void pick(android.app.Activity screen, String text) {
        ListView list = firstList(screen.getWindow().getDecorView());
        assertNotNull(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static ListView firstList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = firstList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    static String t(String key) {
        return InternationalizationHelper.getString(key);
    }

    /** A second user's call to the stand-in (old API: form parameters), with their own token; gives the answer. */
    static JSONObject call(Account who, String path, Map<String, String> params) {
        String token = AccountJobs.server().store().tokens.issue(who.userId, false, "peer-" + who.userId).value;
        StringBuilder form = new StringBuilder("access_token=" + token);
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(AccountJobs.server().baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
