package com.zenbevel.ichat.ui.collection;

import static com.zenbevel.ichat.ui.account.AccountJobs.findText;
import static com.zenbevel.ichat.ui.account.AccountJobs.tap;
import static com.zenbevel.ichat.ui.account.AccountJobs.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.garlafen.activity.GarlaFenMainActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.garlafen.utils.FileUtil;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.service.DownloadService;
import com.zenbevel.ichat.ui.account.AccountJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import standin.server.store.Account;

/**
 * Collections and downloads from the "me" tab, against the stand-in's collection endpoints and
 * file store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CollectionJobsTest {

    @After
    public void closeScreens() {
        AccountJobs.closeAll();
    }

    /** Logs in and opens the "me" tab. */
    private static GarlaFenMainActivity openMe(Account user, String password) {
        AccountJobs.launch();
        GarlaFenMainActivity main = AccountJobs.openMain(AccountJobs.logInByEmail(user.email, password));
        String me = InternationalizationHelper.getString("JX_My");
        tap(findText(main.getWindow().getDecorView(), TextUtils.isEmpty(me) ? "ME" : me));
        return main;
    }

    /** The shown view with this id (screens under the top one keep theirs, hidden). */
    static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void downloadsTheNewVersionFromTheAboutScreen() throws Exception {
        byte[] apk = new byte[300_000];
        new java.util.Random(7).nextBytes(apk);
        AccountJobs.server().store().files.put("download/ichat-177.apk", "ichat-177.apk", "operator", apk);
        Account fay = AccountJobs.user("412345721", "fay@example.com", "secret21");
        GarlaFenMainActivity main = openMe(fay, "secret21");
        View screen = main.getWindow().getDecorView();
        tap(shown(screen, R.id.ll_setting));
        tap(shown(screen, R.id.civ_about));
        tap(shown(screen, R.id.check_update_rl));
        String update = InternationalizationHelper.getString("A04_03_L051");
        waitUntil("the update offered", () -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), update) != null);
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), update));

        Intent start;
        do {
            start = shadowOf(main).getNextStartedService();
        } while (!DownloadService.class.getName().equals(start.getComponent().getClassName()));
        // the system hands the download service of the FileDownloader library to whoever binds it
        Application app = RuntimeEnvironment.getApplication();
        FileDownloadService downloads = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                downloads.onBind(new Intent(app, FileDownloadService.SeparateProcessService.class)));
        // the device's storage has room for it
        ShadowStatFs.registerStats(FileUtil.getAbsoluteDownloadDir(), 100_000, 50_000, 50_000);
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent[] install = new Intent[1];
        Set<Integer> shown = new TreeSet<>();
        waitUntil("the package downloaded and handed to the installer", () -> {
            // the download library hands its news to the screen in batches, a few milliseconds apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            shown.add(progress.getProgress());
            Intent i = shadowOf(main).getNextStartedActivity();
            install[0] = i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : install[0];
            return install[0] != null;
        });
        assertEquals(100, progress.getProgress());
        assertTrue("progress in per cent: " + shown, shown.stream().allMatch(p -> p >= 0 && p <= 100));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // where DownloadService put it: the app's download folder
        File[] kept = new File(FileUtil.getAbsoluteDownloadDir()).listFiles((dir, name) -> name.endsWith(".apk"));
        assertEquals(1, kept.length);
        assertEquals(kept[0].getName(), install[0].getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(kept[0].toPath()));
    }
}
