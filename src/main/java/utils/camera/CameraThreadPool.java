/*
 * Holds two pieces of static camera threading shared by every caller. One worker thread runs
 * submitted jobs one at a time, in the order they arrive. At most one repeating auto-focus timer
 * exists at a time.
 */
package utils.camera;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相机线程：one worker for camera work, and the repeating auto-focus timer.
 */
public class CameraThreadPool {

    /**
     * A single thread ensures that decoding and saving pictures never run at the same time.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static Timer autoFocusTimer;

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Runs the task every periodMillis until {@link #cancelAutoFocusTimer}. */
    public static synchronized void createAutoFocusTimerTask(Runnable runnable, long periodMillis) {
        // Cancelling first keeps only one timer alive, so a second call replaces the running task
        // instead of adding another.
        cancelAutoFocusTimer();
        // A daemon timer does not keep the process alive. The task runs at once (delay 0) and then
        // repeats every periodMillis.
        autoFocusTimer = new Timer("camera-autofocus", true);
        autoFocusTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runnable.run();
            }
        }, 0, periodMillis);
    }

    /**
     * Both methods lock the class, so a cancel cannot interleave with a timer being created.
     */
    public static synchronized void cancelAutoFocusTimer() {
        if (autoFocusTimer != null) {
            autoFocusTimer.cancel();
            autoFocusTimer = null;
        }
    }
}
