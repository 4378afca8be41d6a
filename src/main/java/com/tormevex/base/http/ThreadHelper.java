/*
 * Hands background work to a cached pool of daemon threads named "ThreadHelper"; SuperDataMan.send
 * runs each request this way.
 */
package com.tormevex.base.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on a shared pool of background threads. */
public class ThreadHelper {
    public interface BackThreadListener {
        void background();
    }

    /**
     * Daemon threads don't keep the process alive, and idle threads are reused.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ThreadHelper");
        t.setDaemon(true);
        return t;
    });

    public static void run(final BackThreadListener listener) {
        POOL.execute(listener::background);
    }
}
