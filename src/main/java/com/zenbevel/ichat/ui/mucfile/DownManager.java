/*
 * A process-wide singleton tracks each group file's download in a DownBean keyed by URL. Transfers
 * run on a single background thread, so queued files download one after another. download() marks
 * a file waiting and queues runDownload(), which marks it downloading. When part of the file is
 * already on disk, it sends a Range request, then writes to the file while updating cur. pause(),
 * cancel() and detele() change the state under the same lock and cancel the running OkHttp call,
 * which ends the copy with an IOException. Each state change is posted to observers on the main
 * thread.
 */
package com.zenbevel.ichat.ui.mucfile;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garlafen.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads group files into the download folder (FileUtil.getAbsoluteDownloadDir()/name), one
 * at a time, resuming a paused file where it stopped. Each file's state is a DownBean kept by its
 * address; the observers hear of every change on the main thread.
 */
public class DownManager {

    /**
     * Called on the main thread with the shared DownBean, which keeps changing after the call
     * returns.
     */
    public interface DownLoadObserver {
        void onDownLoadInfoChange(DownBean info);
    }

    private static final DownManager INSTANCE = new DownManager();

    /**
     * Entries are only ever added, so a URL keeps the same DownBean for the life of the process
     * and every caller sees the same mutable object.
     */
    private final Map<String, DownBean> mStates = new HashMap<>();
    /**
     * Holds a call only while its transfer runs, so pause and cancel can stop it.
     */
    private final Map<String, Call> mCalls = new HashMap<>();
    private final List<DownLoadObserver> mObservers = new ArrayList<>();
    /**
     * One worker thread, so a second queued file waits until the first finishes, fails or is
     * stopped.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient();

    private DownManager() {
    }

    public static DownManager instance() {
        return INSTANCE;
    }

    /**
     * Null and duplicate observers are ignored.
     */
    public synchronized void addObserver(DownLoadObserver observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void deleteObserver(DownLoadObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Only the last part of the file's name is used, so two files with the same name map to the
     * same download file.
     */
    private static File targetFile(MucFileBean bean) {
        return new File(FileUtil.getAbsoluteDownloadDir(), new File(bean.getName()).getName());
    }

    /**
     * The state of bean's download: the one in progress, else downloaded when the file is in the
     * download folder with its full size, else not downloaded.
     */
    public synchronized DownBean getDownloadState(MucFileBean bean) {
        DownBean state = mStates.get(bean.getUrl());
        if (state != null) {
            return state;
        }
        state = new DownBean();
        state.url = bean.getUrl();
        File file = targetFile(bean);
        state.path = file.getAbsolutePath();
        state.max = bean.getSize();
        // A file on disk counts as downloaded when its length reaches the expected size, or
        // whenever the size is 0 or less. Example: size 1000 with 400 bytes on disk gives state 0
        // and cur 400, and download() later resumes from byte 400.
        if (file.exists() && (bean.getSize() <= 0 || file.length() >= bean.getSize())) {
            state.state = 5;
            state.cur = file.length();
            state.max = file.length();
        } else {
            state.state = 0;
            state.cur = file.exists() ? file.length() : 0;
        }
        // A file without a URL gets a fresh state on every call and is never stored.
        if (!TextUtils.isEmpty(bean.getUrl())) {
            mStates.put(bean.getUrl(), state);
        }
        return state;
    }

    /**
     * Queues bean's download (state 3, then 1 while it runs); a paused one goes on from where it
     * stopped.
     */
    public void download(final MucFileBean bean) {
        if (TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        final DownBean state = getDownloadState(bean);
        synchronized (this) {
            // Running, waiting and downloaded files are left alone, so repeated taps queue a file
            // once. States 0, 2 and 4 are queued again.
            if (state.state == 1 || state.state == 3 || state.state == 5) {
                return;
            }
            // The state is set under the lock so a pause arriving before the task runs sees it as
            // waiting.
            state.state = 3;
        }
        notifyChange(state);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runDownload(bean, state);
            }
        });
    }

    private void runDownload(MucFileBean bean, DownBean state) {
        synchronized (this) {
            // A pause or cancel while waiting moves the state away from 3, so the queued task
            // returns without starting.
            if (state.state != 3) {
                return;
            }
            state.state = 1;
        }
        notifyChange(state);
        File file = targetFile(bean);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The bytes already on disk set the offset the download resumes from.
        long start = file.exists() ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(bean.getUrl());
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        Call call = mClient.newCall(builder.build());
        // Checked again before the call is registered: a pause in between would have found no call
        // to cancel, so the task stops here instead.
        synchronized (this) {
            if (state.state != 1) {
                return;
            }
            mCalls.put(bean.getUrl(), call);
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // Only a 206 reply continues the file; any other success code rewrites it from byte
            // zero. Example: 400 bytes on disk and a 206 with a 600-byte body give cur 400 and max
            // 1000. A 200 with 1000 bytes gives cur 0 and max 1000.
            boolean append = start > 0 && response.code() == 206;
            if (!append) {
                start = 0;
            }
            long length = body.contentLength();
            state.cur = start;
            // When the body length is unknown, max falls back to the larger of the expected size
            // and the resume offset.
            state.max = length > 0 ? start + length : Math.max(bean.getSize(), start);
            byte[] buffer = new byte[8192];
            long lastNotify = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    state.cur += read;
                    long now = System.currentTimeMillis();
                    // Progress is reported at most once per 300 ms, so observers are not flooded
                    // during the copy.
                    if (now - lastNotify > 300) {
                        lastNotify = now;
                        notifyChange(state);
                    }
                }
            }
            // Only a download still running becomes done, so a pause or cancel made after the last
            // read keeps its state.
            synchronized (this) {
                if (state.state == 1) {
                    state.state = 5;
                    // max becomes the bytes actually written.
                    state.max = state.cur;
                    state.path = file.getAbsolutePath();
                }
            }
        } catch (IOException e) {
            // Stopping the call also lands here, so only a still-running download is marked
            // failed.
            synchronized (this) {
                // A pause or cancel stops the call; their state is already set.
                if (state.state == 1) {
                    state.state = 4;
                }
            }
        } finally {
            // The call is removed whatever the outcome, so a later pause finds nothing to cancel.
            synchronized (this) {
                mCalls.remove(bean.getUrl());
            }
        }
        notifyChange(state);
    }

    /**
     * Stops bean's download and keeps what arrived, so download() goes on from there.
     */
    public void pause(MucFileBean bean) {
        DownBean state = getDownloadState(bean);
        synchronized (this) {
            // Only running or waiting files can be paused. The partial file stays on disk, so the
            // next download() resumes it with a Range request.
            if (state.state != 1 && state.state != 3) {
                return;
            }
            state.state = 2;
            Call call = mCalls.get(bean.getUrl());
            if (call != null) {
                // Cancelling makes the blocking execute or read throw, and runDownload then leaves
                // state 2 in place.
                call.cancel();
            }
        }
        notifyChange(state);
    }

    /**
     * Stops bean's download and throws away what arrived.
     */
    public void cancel(MucFileBean bean) {
        stopAndDelete(bean);
    }

    /**
     * Deletes bean's local copy (stopping its download).
     */
    public void detele(MucFileBean bean) {
        stopAndDelete(bean);
    }

    /**
     * Resets the state to 0 whatever it was, cancels any running call, deletes the download file
     * and clears the bean's own local path and state.
     */
    private void stopAndDelete(MucFileBean bean) {
        DownBean state = getDownloadState(bean);
        synchronized (this) {
            state.state = 0;
            state.cur = 0;
            Call call = mCalls.get(bean.getUrl());
            if (call != null) {
                call.cancel();
            }
        }
        File file = targetFile(bean);
        if (file.exists()) {
            file.delete();
        }
        bean.setLocalFilePath(null);
        bean.setState(0);
        notifyChange(state);
    }

    /**
     * Changes are posted rather than delivered directly, so observers always run on the main
     * thread. The list is copied under the lock, so an observer may add or remove observers during
     * the loop.
     */
    private void notifyChange(final DownBean state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<DownLoadObserver> observers;
                synchronized (DownManager.this) {
                    observers = new ArrayList<>(mObservers);
                }
                for (DownLoadObserver observer : observers) {
                    observer.onDownLoadInfoChange(state);
                }
            }
        });
    }
}
