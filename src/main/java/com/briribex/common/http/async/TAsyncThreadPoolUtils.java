package com.briribex.common.http.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool the asynchronous HTTP requests run on.
 */
public class TAsyncThreadPoolUtils {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(5);

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
