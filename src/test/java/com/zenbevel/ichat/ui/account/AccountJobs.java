package com.zenbevel.ichat.ui.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.briribex.common.http.async.TAsyncThreadPoolUtils;
import com.garlafen.activity.GarlaFenMainActivity;
import com.garlafen.common.websocket.WebSocketIM;
import com.garlafen.ui.dialog.TBlockPuzzleDialog;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.StandInSetting;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.helper.LoginHelper;
import com.zenbevel.ichat.ui.WelcomeActivity;
import com.zenbevel.ichat.xmpp.CoreService;
import com.zenbevel.im.moss.TCPClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;
import standin.server.store.Account;
import standin.server.store.Captchas;
import standin.server.store.Passwords;

/**
 * What the account jobs share: the server stand-in of the test JVM, starting the app from its
 * launcher, tapping as a finger does, and waiting for the stand-in's answers the way a user waits
 * for the screen to change. The jobs of the other areas start the same way.
 */
public final class AccountJobs {

    private AccountJobs() {
    }

    /** The stand-in of the test JVM (the test application points the app at it). */
    public static StandInServer server() {
        return StandInSetting.server();
    }

    /** A registered user of the stand-in (phone number under area code 61, email, password). */
    public static Account user(String phone, String email, String password) {
        Account a = server().store().accounts.create();
        a.areaCode = "61";
        a.telephone = phone;
        a.email = email;
        a.nickName = "Nick " + phone;
        a.passwordDigest = Passwords.digest(password);
        return a;
    }

    /**
     * Starts the app from its launcher (WelcomeActivity: privacy consent, config, tourist login)
     * and waits for the main screen it opens; gives that screen's intent.
     */
    public static Intent launch() {
        server();
        forgetSettingsHolders();
        Activity welcome = open(WelcomeActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(R.id.tv_agree).performClick();
        }
        return launched = nextStarted(welcome, GarlaFenMainActivity.class);
    }

    private static Intent launched;
    private static GarlaFenMainActivity loggedInOn;

    /**
     * Logs the stand-in user with this email in as a tourist does on the main screen that launch
     * opened: Messages asks for a user (LoginHelper.login), the dialog's login tab takes the user's
     * phone number (Australia; a user without one types the iChat number) and password, and
     * Messages opens once logged in. Gives the intent of that main screen, for which openMain
     * gives the screen itself.
     */
    public static Intent logInByEmail(String email, String password) {
        GarlaFenMainActivity main = openMain(launched);
        Account user = server().store().accounts.byEmail(email);
        submitLogin(loginTab(main, "Messages"), user.telephone != null ? user.telephone : user.accid, password);
        waitUntil("the login", LoginHelper::isLogin);
        tap(findText(main.getWindow().getDecorView(), "Messages"));
        loggedInOn = main;
        return main.getIntent();
    }

    /** A tourist taps the menu (Messages, Contacts, Me): the login dialog it asks for, on its login tab. */
    public static LoginFragment loginTab(GarlaFenMainActivity main, String menu) {
        tap(findText(main.getWindow().getDecorView(), menu));
        RegistOrLoginDialog dialog = (RegistOrLoginDialog) main.getSupportFragmentManager().findFragmentByTag("RegistOrLoginDialog");
        tap(dialog.getView().findViewById(R.id.tv_login));
        return (LoginFragment) dialog.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LoginFragment).findFirst().get();
    }

    /** The login tab: the number (Australia picked) and password typed, the agreement ticked, "log in" tapped. */
    public static void submitLogin(LoginFragment login, String phone, String password) {
        View form = login.getView();
        ((TextView) form.findViewById(R.id.et_phone)).setText(phone);
        tap(form.findViewById(R.id.ll_country));
        pickCountry(login.getActivity(), "Australia  +61");
        ((TextView) form.findViewById(R.id.et_pwd_one)).setText(password);
        ((CheckBox) form.findViewById(R.id.cb_login)).setChecked(true);
        tap(form.findViewById(R.id.bt_login));
    }

    /**
     * Opens the main screen the intent names (the screen itself when a login ran on it). Its
     * message list binds CoreService; Robolectric hands a bound service over only when told which
     * one, so it gets the app's CoreService.
     */
    public static GarlaFenMainActivity openMain(Intent intent) {
        if (loggedInOn != null && loggedInOn.getIntent() == intent) {
            return loggedInOn;
        }
        Application app = RuntimeEnvironment.getApplication();
        coreService = Robolectric.buildService(CoreService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                coreService.get().onBind(CoreService.getIntent()));
        return open(GarlaFenMainActivity.class, intent);
    }

    /** Idles the main looper until cond holds (the stand-in answers on other threads). */
    public static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("waited in vain for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Waits for from (a screen, or the application) to start an activity of class to, and gives its intent. */
    public static Intent nextStarted(ContextWrapper from, Class<? extends Activity> to) {
        Intent[] found = new Intent[1];
        waitUntil(to.getSimpleName() + " to start", () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && to.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The screen of this class that the app started from its own context (a service, a helper), as Android starts it. */
    public static <T extends Activity> T startedByTheApp(Class<T> type) {
        return open(type, nextStarted(RuntimeEnvironment.getApplication(), type));
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();
    private static ServiceController<CoreService> coreService;

    /** Starts the screen the intent names, as the system would. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        return c.setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /**
     * Ends what a test started, as the end of the app's process would: the screens (their
     * fragments leave the EventBus, which the tests of one JVM share), CoreService (it leaves
     * ListenerManager) and the IM client.
     */
    public static void closeAll() {
        // the answers still on their way (of the HTTP clients of the app) reach their screens
        // first, as the user would wait for them (one answered later would reach the next test)
        okhttp3.Dispatcher calls = com.valratro.xuanhttplibrary.okhttp.HttpUtils.getInstance().getOkHttpClient().dispatcher();
        okhttp3.Dispatcher okGoCalls = ((okhttp3.OkHttpClient) staticField(com.lzy.okgo.OkGo.class, "CLIENT")).dispatcher();
        ThreadPoolExecutor tCalls = (ThreadPoolExecutor) staticField(TAsyncThreadPoolUtils.class, "POOL");
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while ((calls.runningCallsCount() > 0 || okGoCalls.runningCallsCount() > 0 || tCalls.getActiveCount() > 0 || !tCalls.getQueue().isEmpty())
                && System.currentTimeMillis() < end && pause());
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that finished already
            }
        }
        opened.clear();
        loggedInOn = null;
        if (coreService != null) {
            try {
                coreService.destroy();
            } catch (RuntimeException e) {
                // an answer that came for a screen that has gone (the process would end first)
            }
            coreService = null;
        }
        if (TCPClient.isInitialized()) {
            TCPClient.destroyed();
        }
        if (WebSocketIM.isInitialized()) {
            WebSocketIM.destroyed(true);
            // the close is posted to the web socket's thread, whose queue Robolectric empties after
            // the test: it runs first, so the next test's login connects anew (the process would end here)
            CountDownLatch closed = new CountDownLatch(1);
            WebSocketIM.getInstance().post(closed::countDown);
            try {
                assertTrue("the web socket closed", closed.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        forgetSettingsHolders();
    }

    /** The pool on which THttpRequest (the newer API helpers) sends its calls. */
    private static Object staticField(Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    /**
     * The tests of one JVM share static state, but each gets a new application: settings holders
     * made for an earlier one would read and write that one's preferences, and the one login
     * dialog (RegistOrLoginDialog) would keep that one's main screen.
     */
    private static void forgetSettingsHolders() {
        for (String holder : SETTINGS_HOLDERS) {
            try {
                Field f = Class.forName(holder).getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final String[] SETTINGS_HOLDERS = {
            "com.zenbevel.ichat.sp.UserSp", "com.zenbevel.ichat.sp.AppconfigSp", "com.zenbevel.ichat.sp.LocationSp",
            "com.zenbevel.ichat.sp.TableVersionSp", "com.garlafen.common.config.sharedpreferences.TSpUser",
            "com.garlafen.common.config.sharedpreferences.TSpAppCfg", "com.garlafen.common.config.sharedpreferences.TSpLocation",
            "com.garlafen.common.config.TCached", "com.tormenia.baselib.sp.AppConfigSp", "com.briribex.common.sp.DefaultConfigSp",
            "com.zenbevel.ichat.ui.account.RegistOrLoginDialog",
    };

    private static long lastTap;

    /**
     * Clicks a view the way a finger does: only when it is shown and takes clicks, and not sooner
     * than a second after the last tap (the screens drop taps closer than TimeUtils.isFastClick).
     */
    public static void tap(View v) {
        assertNotNull(v);
        if (!v.isShown() || !v.isClickable() || !v.isEnabled()) {
            throw new AssertionError("not tappable: " + v);
        }
        long wait = lastTap + 1000 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTap = System.currentTimeMillis();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the user at the slider captcha the app shows before it asks for a verification code:
     * drags the piece onto the gap of each puzzle the stand-in hands out, until the stand-in has
     * issued a code for keyword.
     */
    public static String solveSliderCaptcha(String keyword) {
        Captchas.Puzzle[] dragged = new Captchas.Puzzle[1];
        waitUntil("a verification code for " + keyword, () -> {
            if (server().store().codes.current(keyword) != null) {
                return true;
            }
            Captchas.Puzzle p = server().store().captchas.last();
            Dialog d = ShadowDialog.getLatestDialog();
            if (p != null && p != dragged[0] && d instanceof TBlockPuzzleDialog && d.isShowing()) {
                View drag = d.findViewById(R.id.dragView);
                if (drag.getWidth() > 0 && drag(drag, p.gapX)) {
                    dragged[0] = p;
                }
            }
            return false;
        });
        return server().store().codes.current(keyword);
    }

    /**
     * Plays the user at the slider captcha once: drags the piece onto the gap of the puzzle the
     * stand-in handed out and goes on at once, the code's request on its way (answersArrived
     * waits for its answer).
     */
    public static void dragSliderCaptcha() {
        waitUntil("a slider puzzle", () -> {
            Captchas.Puzzle p = server().store().captchas.last();
            Dialog d = ShadowDialog.getLatestDialog();
            if (p != null && d instanceof TBlockPuzzleDialog && d.isShowing()) {
                View drag = d.findViewById(R.id.dragView);
                return drag.getWidth() > 0 && drag(drag, p.gapX);
            }
            return false;
        });
    }

    /** Waits until the calls of THttpRequest (the newer API helpers) are answered and their answers have reached the screens. */
    public static void answersArrived() {
        ThreadPoolExecutor tCalls = (ThreadPoolExecutor) staticField(TAsyncThreadPoolUtils.class, "POOL");
        waitUntil("the answers", () -> tCalls.getActiveCount() == 0 && tCalls.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the slider from its start by gapX image pixels; false while no puzzle is loaded. */
    private static boolean drag(View view, int gapX) {
        float scale = view.getWidth() / (float) SLIDER_IMAGE_WIDTH;
        float y = view.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0);
        boolean taken = view.dispatchTouchEvent(down);
        if (taken) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 1 + gapX * scale, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 1 + gapX * scale, y, 0));
        }
        return taken;
    }

    /** The width of the stand-in's captcha images (SafeEndpoints). */
    private static final int SLIDER_IMAGE_WIDTH = 310;

    /** The text of the latest toast, "" when none was shown. */
    public static String latestToast() {
        String t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t;
    }

    /** The shown text view with exactly this text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The user picks a country in the picker (SelectPrefixActivity) that from started: taps the
     * list's row that shows row (e.g. "Australia  +61"), and the picker's answer goes back to
     * from, as the system hands it on once the picker has ended.
     */
    public static void pickCountry(Activity from, String row) {
        Intent intent = nextStarted(from, SelectPrefixActivity.class);
        ActivityController<SelectPrefixActivity> ended = Robolectric.buildActivity(SelectPrefixActivity.class, intent).setup();
        SelectPrefixActivity picker = ended.get();
        TextView shown = findText(picker.getWindow().getDecorView(), row);
        assertNotNull("the picker lists " + row, shown);
        ListView list = (ListView) shown.getParent();
        int position = list.getPositionForView(shown);
        list.performItemClick(shown, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the picker answers and closes", picker.isFinishing());
        ended.pause().stop().destroy();
        shadowOf(from).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Writes a picture (a JPEG of one colour) into the app's cache folder, as a camera or gallery would hold it. */
    public static String writePicture(String name, int color) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getAbsolutePath();
    }

    /**
     * Runs the service of this class that the app asked to start (Robolectric only records the
     * request), as Android would: created, then handed the intent.
     */
    public static <T extends android.app.Service> T runStartedService(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        waitUntil(type.getSimpleName() + " to be started", () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        T service = Robolectric.buildService(type, found[0]).create().get();
        service.onStartCommand(found[0], 0, 1);
        return service;
    }

    /** Recreates the screen (the main screen or another), as a turn of the device does, and gives the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T turned(T main) {
        Activity[] again = new Activity[1];
        MyApplication.getInstance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { if (a.getClass() == main.getClass()) again[0] = a; }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the screen is recreated", again[0]);
        return (T) again[0];
    }

    /** The system ends a screen that has finished (its Back tapped): paused, stopped and destroyed. */
    public static void ended(Activity screen) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get() == screen) {
                opened.remove(i).pause().stop().destroy();
            }
        }
    }

    /** The Home key: every open screen pauses and stops, and the app is in the background. */
    public static void pressHome() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isFinishing()) {
                opened.get(i).pause().stop();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
