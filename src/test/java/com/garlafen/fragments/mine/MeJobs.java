package com.garlafen.fragments.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.common.db.InternationalizationHelper;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.AddressSQLHelper;
import com.zenbevel.ichat.helper.DialogHelper;
import com.zenbevel.ichat.ui.account.AccountJobs;
import com.zenbevel.ichat.ui.account.RandCodeDialog;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;

import standin.server.store.Account;

/**
 * What the me-and-settings jobs share: a logged-in user on the main screen, the me tab, and the
 * screen on top of the main screen's container.
 */
final class MeJobs {

    private MeJobs() {
    }

    /** Starts the app, logs a new stand-in user in by email and gives the main screen. */
    static GarlaFenMainActivity loggedIn(Account user, String password) {
        AccountJobs.launch();
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail(user.email, password));
        AccountJobs.waitUntil("the IM login", () -> AccountJobs.server().imSessions().isOnline(user.userId));
        return main;
    }

    /** The me tab of the menu bar. */
    static View meTabView(GarlaFenMainActivity main) {
        String label = InternationalizationHelper.getString("JX_My");
        View tab = clickableText(main.getWindow().getDecorView(), TextUtils.isEmpty(label) ? "ME" : label);
        assertNotNull("no me tab", tab);
        return tab;
    }

    /** Taps the me tab of the menu bar; gives the me screen. */
    static TMineFragment meTab(GarlaFenMainActivity main) {
        AccountJobs.tap(meTabView(main));
        return top(main, TMineFragment.class);
    }

    /** The first view under root that takes clicks (a dialog's only button). */
    static View clickable(View root) {
        if (root.hasOnClickListeners()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the me tab, then its settings row; gives the settings screen. */
    static TSettingNFragment settings(GarlaFenMainActivity main) {
        AccountJobs.tap(meTab(main).getView().findViewById(R.id.ll_setting));
        return top(main, TSettingNFragment.class);
    }

    /** Waits until the screen's progress dialog is gone (its data has come). */
    static void loaded() {
        AccountJobs.waitUntil("the screen's data", () -> !DialogHelper.isShowDialog());
    }

    /**
     * Plays the user at the image code dialog (RandCodeDialog) that fm shows: reads the letters of
     * the image, types them and confirms.
     */
    static void solveImageCode(FragmentManager fm) {
        shadowOf(Looper.getMainLooper()).idle();
        RandCodeDialog dialog = (RandCodeDialog) fm.findFragmentByTag("RegistFragment");
        try {
            Field f = RandCodeDialog.class.getDeclaredField("randcode");
            f.setAccessible(true);
            ((EditText) dialog.getView().findViewById(R.id.et_randcode)).setText((String) f.get(dialog));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AccountJobs.tap(dialog.getView().findViewById(R.id.rb_switch));
    }

    /** The screen the user sees once it is of this class (the app may still be answering). */
    static <T extends Fragment> T top(GarlaFenMainActivity main, Class<T> type) {
        AccountJobs.waitUntil(type.getSimpleName() + " on top", () -> type.isInstance(main.getCurrentFragment()));
        return type.cast(main.getCurrentFragment());
    }

    /**
     * Taps the title bar's right text (submit, save, done) of a screen. The bar hides a text whose
     * string this build lacks, so the tap goes to the view however it is shown.
     */
    static void submit(Fragment screen) {
        press(screen.getView().findViewById(R.id.t_title_right_text_view));
    }

    /** Taps a button that its screen hides while this build lacks the string of its label. */
    static void press(View button) {
        assertTrue(button.hasOnClickListeners());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown text (a list row, a tag, a dialog's choice). */
    static void tapText(View root, String text) {
        View v = AccountJobs.findText(root, text);
        assertNotNull("no text " + text, v);
        AccountJobs.tap(v);
    }

    /** Taps the row at position of a shown list. */
    static void tapRow(View list, int position) {
        RecyclerView rows = (RecyclerView) list;
        // a list just shown is laid out on the next frame
        AccountJobs.waitUntil("row " + position, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rows.findViewHolderForAdapterPosition(position) != null;
        });
        AccountJobs.tap(rows.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Runs job with the app's data folder of a device (AddressSQLHelper.DB_PATH, "/data/data/" +
     * package), where the app copies its address tables; under Robolectric that folder is made
     * for the job and removed after it.
     */
    static void withDeviceDataFolder(Runnable job) {
        File top = new File("/data");
        boolean made = !top.exists();
        File dir = new File(AddressSQLHelper.DB_PATH);
        assertTrue("cannot make " + dir, dir.isDirectory() || dir.mkdirs());
        try {
            job.run();
        } finally {
            delete(made ? top : new File(dir, AddressSQLHelper.DB_NAME));
        }
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    static View clickableText(View view, String text) {
        if (view instanceof TextView && view.isShown() && TextUtils.equals(((TextView) view).getText(), text) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
