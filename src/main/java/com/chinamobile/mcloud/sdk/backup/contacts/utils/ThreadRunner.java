/*
 * Runs background work on three one-thread pools with fixed thread names, an unnamed single-thread
 * executor, a cached pool, and one Android HandlerThread per caller-chosen name. The pools and
 * taskMap are static and built lazily by ensure() on the first tracked submit. release() cancels
 * tracked tasks, shuts every pool down and nulls it, so the next submit builds fresh ones. Only
 * the four runIn*Thread methods record their Futures for cancellation; cached-pool and
 * named-thread tasks are not tracked.
 */
package com.chinamobile.mcloud.sdk.backup.contacts.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.chinamobile.mcloud.sdk.base.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池管理类
 */
public class ThreadRunner {
    /**
     * Each fixed pool gets this many threads, so tasks sent to one pool run one at a time in
     * submit order.
     */
    private static final int MAX_THREADS = 1;
    private static final String TAG = "ThreadRunner";
    private static final String THREAD_ND_NAME = "FileManager #1";
    private static final String THREAD_SHARE_NAME = "ShareManager #1";
    private static final String THREAD_PUBACC_NAME = "PubAccManager #1";

    /**
     * Maps a caller-supplied name to its started HandlerThread; release() does not touch this map,
     * so each named thread keeps running.
     */
    private static HashMap<String, HandlerThread> designatedThreadPool = new HashMap<>();


    private static ExecutorService EXCUTOR_POOL;
    private static ExecutorService SHARE_POOL;
    private static ExecutorService PUBACC_POOL;
    private static ExecutorService SINGLE_THREAD_POOL;
    private static ExecutorService sCacheThreadPoll;
    /**
     * Holds the Future of each task submitted through the runIn*Thread methods, so release() can
     * cancel them. Entries of finished tasks are dropped on the next submit.
     */
    private static ConcurrentMap<Future, Runnable> taskMap = null;

    /**
     * Synchronized so two threads calling at once cannot build two executors for the same field.
     * Each factory always returns the same constant name, so a replacement thread in a pool
     * carries the name of the first.
     */
    private static synchronized void ensure() {
        if (EXCUTOR_POOL == null)
            EXCUTOR_POOL = Executors.newFixedThreadPool(MAX_THREADS, new ThreadFactory() {
                public Thread newThread(final Runnable r) {
                    return new Thread(r, THREAD_ND_NAME);
                }
            });

        if (SHARE_POOL == null)
            SHARE_POOL = Executors.newFixedThreadPool(MAX_THREADS, new ThreadFactory() {
                public Thread newThread(final Runnable r) {
                    return new Thread(r, THREAD_SHARE_NAME);
                }
            });

        if (PUBACC_POOL == null)
            PUBACC_POOL = Executors.newFixedThreadPool(MAX_THREADS, new ThreadFactory() {
                public Thread newThread(final Runnable r) {
                    return new Thread(r, THREAD_PUBACC_NAME);
                }
            });

        if (SINGLE_THREAD_POOL == null) {
            SINGLE_THREAD_POOL = Executors.newSingleThreadExecutor();
        }
        if (taskMap == null) {
            taskMap = new ConcurrentHashMap<>();
        }
    }


    /**
     * Drops entries whose Future is done (finished, failed or cancelled); the ConcurrentHashMap
     * key-set iterator allows remove during iteration.
     */
    private static void purgeDone() {
        for (Iterator<Future> it = taskMap.keySet().iterator(); it.hasNext(); ) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
    }

    public static void runInThread(final Runnable task) {
        // ensure() must come before the submit, because release() leaves the pools and taskMap
        // null.
        ensure();
        Future<?> future = EXCUTOR_POOL.submit(task);
        purgeDone();
        // Stored after the purge, so this entry stays until a later submit even if the task has
        // already finished.
        taskMap.put(future, task);
    }

    public static void runInShareThread(final Runnable runnable) {
        ensure();
        Future<?> shareFuture = SHARE_POOL.submit(runnable);
        purgeDone();
        taskMap.put(shareFuture, runnable);
    }

    public static void runInPubAccThread(final Runnable runnable) {
        ensure();
        Future<?> pubAccFuture = PUBACC_POOL.submit(runnable);
        purgeDone();
        taskMap.put(pubAccFuture, runnable);
    }

    public static void runInOneThread(final Runnable runnable) {
        ensure();
        // Uses the default thread factory, so unlike the other three pools its thread has no fixed
        // name.
        Future<?> oneFuture = SINGLE_THREAD_POOL.submit(runnable);
        purgeDone();
        taskMap.put(oneFuture, runnable);
    }

    /**
     * The cached pool starts a thread when none is idle and reuses idle ones; tasks are not put in
     * taskMap, so release() cannot cancel them.
     */
    public static synchronized void runInNewThread(Runnable runnable) {
        if (sCacheThreadPoll == null || sCacheThreadPoll.isShutdown()) {
            Logger.i(TAG, "runInNewThread prepare()");
            sCacheThreadPoll = null;
            sCacheThreadPoll = Executors.newCachedThreadPool();
        }
        sCacheThreadPoll.execute(runnable);
    }

    /**
     * 在指定名称的线程执行任务
     *
     * @param designatedThreadName 指定线程标识
     * @param runnable             任务/Runnable
     */
    public static synchronized void runInDesignatedThread(String designatedThreadName, Runnable runnable) {
        if (TextUtils.isEmpty(designatedThreadName)) {
            Logger.e(TAG, "designatedThreadName invalid");
            return;
        }

        if (runnable == null) {
            Logger.e(TAG, "runnable invalid");
            return;
        }

        // The first call for a name creates and starts its thread and later calls reuse it, so
        // tasks posted under one name run in posting order on that thread.
        HandlerThread handlerThread = designatedThreadPool.get(designatedThreadName);
        if (handlerThread == null) {
            handlerThread = new HandlerThread(designatedThreadName);
            handlerThread.start();
            designatedThreadPool.put(designatedThreadName, handlerThread);
        }

        // getLooper() waits until the newly started thread has prepared its Looper, so the Handler
        // can be built right after start().
        Handler mHandler = new Handler(handlerThread.getLooper());
        mHandler.post(runnable);
    }

    /**
     * The Future from submit is discarded, so the Callable's result and any exception it throws
     * never reach the caller.
     */
    public static synchronized void runInNewThread(Callable runnable) {
        if (sCacheThreadPoll == null || sCacheThreadPoll.isShutdown()) {
            Logger.i(TAG, "runInNewThread prepare()");
            sCacheThreadPoll = null;
            sCacheThreadPoll = Executors.newCachedThreadPool();
        }
        sCacheThreadPoll.submit(runnable);
    }

    /**
     * Calls shutdown() on each executor without waiting, then nulls all fields in finally so the
     * next run* call recreates them even if a step threw. Work already handed to the pools may
     * still run, since shutdown() only refuses new tasks.
     */
    public static void release() {
        int canceled = 0;
        int total = 0;
        try {
            if (null != taskMap) {
                Iterator<Map.Entry<Future, Runnable>> iterator = taskMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Future, Runnable> entry = iterator.next();
                    Future future = entry.getKey();
                    if (future != null) {
                        // cancel(true) interrupts a running task and stops a queued one; it has no
                        // effect on a task already done.
                        future.cancel(true);
                        taskMap.remove(future);
                        canceled++;
                    }
                    total++;
                }
                taskMap.clear();
            }

            if (null != EXCUTOR_POOL) {
                EXCUTOR_POOL.shutdown();
            }

            if (null != SHARE_POOL) {
                SHARE_POOL.shutdown();
            }

            if (null != PUBACC_POOL) {
                PUBACC_POOL.shutdown();
            }

            if (null != SINGLE_THREAD_POOL) {
                SINGLE_THREAD_POOL.shutdown();
            }

            if (null != sCacheThreadPoll) {
                sCacheThreadPoll.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            taskMap = null;
            EXCUTOR_POOL = null;
            SHARE_POOL = null;
            PUBACC_POOL = null;
            SINGLE_THREAD_POOL = null;
            sCacheThreadPoll = null;
            Logger.d(TAG, "stopped the current ThreadRunner.... canceled= " + canceled + " / total = " + total);

        }
    }

    /**
     * Looper.myLooper() is null on a thread that never prepared a Looper, giving false; otherwise
     * true only when it is the main Looper.
     */
    public static boolean isInMainThread() {
        Looper myLooper = Looper.myLooper();
        return myLooper != null && myLooper == Looper.getMainLooper();
    }

}
