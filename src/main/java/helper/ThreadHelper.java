package helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background looper, a thread pool or the main (UI) looper.
 */
public class ThreadHelper {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final ExecutorService SINGLE_POOL = Executors.newSingleThreadExecutor();
    private static Handler workHandler;

    private ThreadHelper() {
    }

    private static synchronized Handler work() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("ThreadHelper");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    /** Queues the runnable on the background looper. */
    public static void post(Runnable runnable) {
        work().post(runnable);
    }

    /** Runs the runnable on the background looper after the delay (ms); {@link #cancel} removes it. */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        work().postDelayed(runnable, delayMillis);
    }

    /** Removes a runnable queued with {@link #post} or {@link #postDelayed}. */
    public static void cancel(Runnable runnable) {
        if (runnable != null) {
            work().removeCallbacks(runnable);
        }
    }

    /** Runs the runnable on one shared worker thread, one task after the other. */
    public static void postSinglePool(Runnable runnable) {
        SINGLE_POOL.execute(runnable);
    }

    /** Runs the runnable on a pooled thread. */
    public static void runThread(Runnable runnable) {
        POOL.execute(runnable);
    }

    /** Runs the runnable on a pooled thread after the delay (ms). */
    public static void runTaskDelayed(Runnable runnable, long delayMillis) {
        work().postDelayed(() -> POOL.execute(runnable), delayMillis);
    }

    /** Queues the runnable on the main looper. */
    public static void postUi(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    /** Runs the runnable on the main looper after the delay (ms); {@link #cancelUi} removes it. */
    public static void postUiDelayed(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Removes a runnable queued on the main looper. */
    public static void cancelUi(Runnable runnable) {
        if (runnable != null) {
            UI_HANDLER.removeCallbacks(runnable);
        }
    }

    /** Runs the runnable now when on the main thread, else queues it on the main looper. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }
}
