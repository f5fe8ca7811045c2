/*
 * Wraps a runnable with a priority and a creation serial so that a priority queue can order it.
 */
package com.chinamobile.mcloud.sdk.trans.task;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A queued transfer: the higher priority runs first, and of equal ones the older.
 */
public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public final int priority;
    /**
     * Taken from a counter shared by all instances, so it grows in creation order and no two are
     * equal.
     */
    private final long serial = SEQUENCE.getAndIncrement();
    private final Runnable runnable;

    public PriorityRunnable(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.run();
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        // Priority 5 against 1 returns -1, so 5 comes first; at equal priority the smaller serial,
        // the older task, comes first.
        if (priority != other.priority) return priority > other.priority ? -1 : 1;
        return Long.compare(serial, other.serial);
    }
}
