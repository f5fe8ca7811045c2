/*
 * Runs Runnables on static executors: a cached pool for parallel work, plus two serial queues. One
 * queue is a single-thread executor and the other is a one-thread fixed pool with named threads.
 * release shuts down only the cached pool, and the next runInNewThread builds a new one. The two
 * serial pools are created once by ensure and are not shut down anywhere in this class.
 */
package com.chinamobile.mcloud.sdk.backup.imagebackup.image;

import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class ThreadRunner {

    private static final String TAG = "ThreadRunner";
    private static final int MAX_THREADS = 1;
    private static ExecutorService sCacheThreadPoll;

    private static ConcurrentMap<Future, Runnable> taskMap;
    private static ExecutorService SINGLE_THREAD_POOL;
    private static ExecutorService SHARE_POOL;
    private static ExecutorService EXCUTOR_POOL; //任务线程

    private static final String THREAD_ND_NAME = ("FileManager #" + 1);

    public static synchronized void runInNewThread(Runnable runnable) {
        // A shut-down pool rejects new work, so one left by release is replaced rather than
        // reused.
        if (sCacheThreadPoll == null || sCacheThreadPoll.isShutdown()) {
            Logger.i(TAG, "runInNewThread prepare()");
            sCacheThreadPoll = null;
            sCacheThreadPoll = Executors.newCachedThreadPool();
        }
        sCacheThreadPoll.execute(runnable);
    }

    public static void release() {
        if (sCacheThreadPoll != null)
            sCacheThreadPoll.shutdown();
    }

    private static synchronized void ensure() {
        if (SINGLE_THREAD_POOL == null)
            SINGLE_THREAD_POOL = Executors.newSingleThreadExecutor();
        if (EXCUTOR_POOL == null)
            EXCUTOR_POOL = Executors.newFixedThreadPool(MAX_THREADS, new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    return new Thread(r, THREAD_ND_NAME);
                }

            });
        // A new map is made on every call, so after each submit the map holds only that latest
        // Future and its Runnable.
        taskMap = new ConcurrentHashMap<Future, Runnable>();
    }

    public static void runInOneThread(Runnable runnable) {
        ensure();
        Future f = SINGLE_THREAD_POOL.submit(runnable);
        taskMap.put(f, runnable);
    }

    public static void runInThread(Runnable runnable) {
        ensure();
        Future f = EXCUTOR_POOL.submit(runnable);
        taskMap.put(f, runnable);

    }


}
