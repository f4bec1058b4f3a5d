package com.media.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the screens of the call and translator rooms: inflates getLayoutId() into view and
 * then calls initialize(); context and activity are the host activity. post() runs work on the
 * screen's own background thread, runOnUiThread() on the main thread; both are dropped once the
 * screen is gone.
 */
public abstract class BaseFragment extends Fragment {

    private static final long SHAKE_MILLIS = 200L;

    protected View view;
    protected Context context;
    protected Activity activity;

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private HandlerThread workThread;
    private Handler workHandler;
    private boolean destroyed;

    public abstract int getLayoutId();

    public abstract void initialize();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : getActivity();
        synchronized (this) {
            destroyed = false;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false);
        initialize();
        return view;
    }

    /** True while the screen is attached to a live activity. */
    public boolean isValid() {
        return isAdded() && activity != null && !activity.isFinishing();
    }

    /** Runs task on the screen's background thread. */
    public synchronized void post(Runnable task) {
        if (destroyed) {
            return;
        }
        if (workHandler == null) {
            workThread = new HandlerThread(getClass().getSimpleName());
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }
        workHandler.post(task);
    }

    /** Runs task on the main thread (at once when already there), if the screen is still valid. */
    public void runOnUiThread(Runnable task) {
        Runnable guarded = () -> {
            if (isValid()) {
                task.run();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            uiHandler.post(guarded);
        }
    }

    /** A short vibration, e.g. when the other side of a call picks up. */
    public void startShake() {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(SHAKE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(SHAKE_MILLIS);
            }
        } catch (SecurityException noPermission) {
            // without the VIBRATE permission the call simply does not vibrate
        }
    }

    /** Called by the host activity when it is destroyed; screens release their room state here. */
    public void onActivityDestroyed() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        synchronized (this) {
            destroyed = true;
            if (workThread != null) {
                workThread.quitSafely();
                workThread = null;
                workHandler = null;
            }
        }
    }
}
