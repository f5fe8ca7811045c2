package com.chinamobile.mcloud.sdk.trans.download;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The threads downloads run on: three at a time, the rest queued by priority.
 */
public class DownloadThreadPool {
    private static final int CORE_POOL_SIZE = 3;

    /**
     * Core and maximum are both three and the queue has no bound, so at most three run at once.
     * The one-second keep-alive never ends a core thread. The queue uses natural order, so queued
     * tasks must be Comparable.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE,
            1, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
