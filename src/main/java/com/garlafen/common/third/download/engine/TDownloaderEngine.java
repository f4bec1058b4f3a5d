package com.garlafen.common.third.download.engine;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs the download tasks on a small thread pool. It remembers which uri each target is loading
 * (so a target that moved on drops its old task), gives one lock per uri (so one file is
 * downloaded once at a time) and can pause, resume and stop all tasks.
 */
public class TDownloaderEngine {

    private static final int THREADS = 3;

    private ExecutorService executor;
    private final Map<Integer, String> uriForTarget = Collections.synchronizedMap(new HashMap<Integer, String>());
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<>();
    private final AtomicBoolean paused = new AtomicBoolean(false);
    private final Object pauseLock = new Object();

    private synchronized ExecutorService executor() {
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(THREADS);
        }
        return executor;
    }

    public void submit(TDownloadTask task) {
        executor().execute(task);
    }

    /**
     * aware now loads uri.
     */
    public void prepareDisplayTaskFor(TDownloadViewAware aware, String uri) {
        uriForTarget.put(aware.getId(), uri);
    }

    public void cancelDisplayTaskFor(TDownloadViewAware aware) {
        uriForTarget.remove(aware.getId());
    }

    public String getLoadingUriForView(TDownloadViewAware aware) {
        return uriForTarget.get(aware.getId());
    }

    public ReentrantLock getLockForUri(String uri) {
        synchronized (uriLocks) {
            ReentrantLock lock = uriLocks.get(uri);
            if (lock == null) {
                lock = new ReentrantLock();
                uriLocks.put(uri, lock);
            }
            return lock;
        }
    }

    public AtomicBoolean getPause() {
        return paused;
    }

    public Object getPauseLock() {
        return pauseLock;
    }

    public void pause() {
        paused.set(true);
    }

    public void resume() {
        paused.set(false);
        synchronized (pauseLock) {
            pauseLock.notifyAll();
        }
    }

    /**
     * Stops the running tasks and forgets what was loading.
     */
    public synchronized void stop() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        uriForTarget.clear();
        resume();
    }
}
