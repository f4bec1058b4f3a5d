package com.zenbevel.ichat.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared pool for background work.
 */
public class ThreadManager {

    private static ThreadPoolExecutor pool;

    /**
     * The shared pool, made on first use: as many threads as cores (at least two), idle
     * threads ending after a minute, tasks queued without bound.
     */
    public static synchronized ThreadPoolExecutor getPool() {
        if (pool == null) {
            int n = Math.max(2, Runtime.getRuntime().availableProcessors());
            final AtomicInteger count = new AtomicInteger();
            ThreadPoolExecutor executor = new ThreadPoolExecutor(n, n, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "ichat-pool-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });
            executor.allowCoreThreadTimeOut(true);
            pool = executor;
        }
        return pool;
    }
}
