/*
 * Counts started activities to find app-wide transitions. init registers a single shared instance
 * with the Application, and listeners are added once each. The count moving from 0 to 1 fires the
 * foreground callbacks, and falling back to 0 fires the background callbacks.
 */
package com.zenbevel.media;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the foreground (its first screen starts) and when
 * it goes to the background (its last started screen stops).
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks sInstance;

    private final List<Listener> mListeners = new ArrayList<>();
    /**
     * The number of activities started but not yet stopped; it never drops below zero.
     */
    private int mStarted;

    /**
     * Only the first call registers with the Application; later calls return the same instance and
     * ignore their argument.
     */
    public static synchronized ForegroundCallbacks init(Application application) {
        if (sInstance == null) {
            sInstance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public void addListener(Listener listener) {
        // Null and duplicate listeners are skipped, so each listener is told once per transition.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStarted++;
        if (mStarted == 1) {
            // Looping over a copy lets a listener call addListener from inside its callback
            // without a ConcurrentModificationException.
            for (Listener listener : new ArrayList<>(mListeners)) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // An unmatched stop leaves the count at zero instead of making it negative.
        if (mStarted > 0) {
            mStarted--;
        }
        // A stop caused by a configuration change, such as a rotation, does not count as going to
        // the background.
        if (mStarted == 0 && !activity.isChangingConfigurations()) {
            for (Listener listener : new ArrayList<>(mListeners)) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
