/*
 * Runs a task on a fresh background thread, then posts its follow-up to the main looper.
 */
package temp.util;

import android.os.Handler;

import com.zenbevel.ichat.MyApplication;

public class ThreadHelper {

    public static void trunToMainThread(Runnable runnable){
        // Posting queues the runnable, so it runs later even when called from the main thread.
        new Handler(MyApplication.getInstance().getApplicationContext().getMainLooper())
                .post(runnable);
    }

    public static void run(ChangeThread changeThread){
        new Thread(new Runnable() {
            @Override
            public void run() {
                changeThread.doInOtherThread();

                // Reached only if doInOtherThread returns normally; an exception there skips
                // doInUIThread.
                trunToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        changeThread.doInUIThread();
                    }
                });
            }
        }).start();
    }

    public interface ChangeThread {
        void doInOtherThread();

        void doInUIThread();
    }
}
