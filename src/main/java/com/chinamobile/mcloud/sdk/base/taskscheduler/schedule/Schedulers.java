package com.chinamobile.mcloud.sdk.base.taskscheduler.schedule;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where a task runs or its result is delivered: a shared background pool or the main thread.
 */
public class Schedulers {
    /**
     * One pool shared by all tasks.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Executor io() {
        return IO;
    }

    public static Executor mainThread() {
        // Always posts, so the work runs later even when called from the main thread.
        return MAIN::post;
    }
}
