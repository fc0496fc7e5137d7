/*
 * Gives the whole process two executors through one synchronized, lazily created singleton. The
 * disk executor has a single thread, so database tasks run one at a time in the order they are
 * submitted; network tasks share a pool of three threads.
 */
package com.norrinix.app.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide executors: one thread for the database, a small pool for the API calls.
 */
public class AppExecutors {

    private static AppExecutors sInstance;
    private final Executor diskIO;
    private final Executor networkIO;

    private AppExecutors(Executor diskIO, Executor networkIO) {
        this.diskIO = diskIO;
        this.networkIO = networkIO;
    }

    public static synchronized AppExecutors getInstance() {
        if (sInstance == null) {
            sInstance = new AppExecutors(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3));
        }
        return sInstance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }
}
