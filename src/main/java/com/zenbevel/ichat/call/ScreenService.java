/*
 * Tracks the app's activities by id and starts, finds and finishes them for the call module. Once
 * start has registered the lifecycle callbacks, each created activity is recorded in mScreens
 * under the id idOf gives it, the resumed one is kept in mCurrent, and destroyed ones are removed.
 * show passes the id as an extra that idOf reads back, so destroy and getScreen find the activity
 * under that same id. bringToFront instead starts Main with an action code and extra pairs.
 */
package com.zenbevel.ichat.call;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.zenbevel.ichat.MyApplication;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The screens of the call module by id (the "id" extra they were started with, else their class
 * name): shows them, brings the call starter to the front with parameters, finishes them.
 */
public class ScreenService implements IScreenService {
    private static final String TAG = "ScreenService";
    /** The extra that carries a screen's id. */
    public static final String EXTRA_ID = "id";
    /** The extra that carries the action asked of {@link Main} by bringToFront. */
    public static final String EXTRA_ACTION = "action";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * An insertion-ordered map from screen id to live activity; a later activity created under the
     * same id replaces the earlier entry.
     */
    private final Map<String, Activity> mScreens = new LinkedHashMap<>();
    private Activity mCurrent;
    private boolean mStarted;

    private final Application.ActivityLifecycleCallbacks mCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mScreens.put(idOf(activity), activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            mCurrent = activity;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The entry is removed by value, so the id it was stored under need not be worked out
            // again here.
            mScreens.values().remove(activity);
            if (mCurrent == activity) {
                mCurrent = null;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    /**
     * A screen's id is what an IBaseScreen reports, otherwise the "id" extra of its intent,
     * otherwise its class's canonical name. An activity started by show(cls) therefore gets its
     * class name as id either way.
     */
    private static String idOf(Activity activity) {
        if (activity instanceof IBaseScreen) {
            return ((IBaseScreen) activity).getId();
        }
        String id = activity.getIntent() == null ? null : activity.getIntent().getStringExtra(EXTRA_ID);
        return id != null ? id : activity.getClass().getCanonicalName();
    }

    @Override
    public boolean start() {
        // The flag keeps the callbacks from being registered twice, since show and bringToFront
        // call start on every call.
        if (!mStarted) {
            MyApplication.getInstance().registerActivityLifecycleCallbacks(mCallbacks);
            mStarted = true;
        }
        return true;
    }

    @Override
    public boolean stop() {
        if (mStarted) {
            MyApplication.getInstance().unregisterActivityLifecycleCallbacks(mCallbacks);
            mStarted = false;
        }
        return true;
    }

    @Override
    public boolean show(Class<? extends Activity> cls) {
        return show(cls, cls.getCanonicalName());
    }

    @Override
    public boolean show(Class<? extends Activity> cls, String id) {
        start();
        Intent intent = new Intent(MyApplication.getInstance(), cls);
        intent.putExtra(EXTRA_ID, id);
        // The new task flag is needed because the intent is started from the application context
        // rather than from an activity. Reorder to front brings an already running instance
        // forward instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        MyApplication.getInstance().startActivity(intent);
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean show(String id) {
        // A known id is shown through its activity's class. An unknown id is tried as a class
        // name, so an id that is a canonical Activity class name still starts that class, and any
        // other id returns false.
        Activity screen = mScreens.get(id);
        if (screen != null) {
            return show(screen.getClass(), id);
        }
        try {
            Class<?> cls = Class.forName(id);
            if (Activity.class.isAssignableFrom(cls)) {
                return show((Class<? extends Activity>) cls, id);
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "no screen " + id);
        }
        return false;
    }

    @Override
    public boolean destroy(String id) {
        Activity screen = mScreens.remove(id);
        if (screen != null) {
            screen.finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean bringToFront(int flags, String[]... screens) {
        start();
        Intent intent = new Intent(MyApplication.getInstance(), Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The flags go in the "action" extra. Each pair adds a string extra, name first and value
        // second, so {"k", "v"} becomes extra k = "v"; null pairs and pairs with fewer than two
        // items are skipped.
        intent.putExtra(EXTRA_ACTION, flags);
        for (String[] pair : screens) {
            if (pair != null && pair.length >= 2) {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        MyApplication.getInstance().startActivity(intent);
        return true;
    }

    @Override
    public boolean bringToFront(String[]... screens) {
        return bringToFront(0, screens);
    }

    @Override
    public boolean back() {
        if (mCurrent != null) {
            mCurrent.finish();
            return true;
        }
        return false;
    }

    @Override
    public IBaseScreen getCurrentScreen() {
        return mCurrent instanceof IBaseScreen ? (IBaseScreen) mCurrent : null;
    }

    @Override
    public IBaseScreen getScreen(String id) {
        Activity screen = mScreens.get(id);
        return screen instanceof IBaseScreen ? (IBaseScreen) screen : null;
    }

    @Override
    public void runOnUiThread(Runnable r) {
        // On the main thread the runnable runs at once, before this call returns; on any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    @Override
    public void setProgressInfoText(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
