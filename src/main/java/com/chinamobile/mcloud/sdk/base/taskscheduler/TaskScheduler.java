/*
 * create takes the task, subscribeOn and observeOn may replace the default background pool and
 * main thread, and subscribe starts the work.
 */
package com.chinamobile.mcloud.sdk.base.taskscheduler;

import com.chinamobile.mcloud.sdk.base.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.sdk.base.taskscheduler.callback.Task;
import com.chinamobile.mcloud.sdk.base.taskscheduler.schedule.Schedulers;

import java.util.concurrent.Executor;

/**
 * Runs a Task on one executor and hands its result (or failure) to an Observer on another.
 */
public class TaskScheduler<T> {
    private final Task<T> mTask;
    private Executor mSubscribeOn = Schedulers.io();
    private Executor mObserveOn = Schedulers.mainThread();

    private TaskScheduler(Task<T> task) {
        this.mTask = task;
    }

    public static <T> TaskScheduler<T> create(Task<T> task) {
        return new TaskScheduler<>(task);
    }

    public TaskScheduler<T> subscribeOn(Executor executor) {
        mSubscribeOn = executor;
        return this;
    }

    public TaskScheduler<T> observeOn(Executor executor) {
        mObserveOn = executor;
        return this;
    }

    public void subscribe(final Observer<T> observer) {
        // mObserveOn is read only when the task finishes, so whichever executor is set at that
        // moment delivers the outcome.
        mSubscribeOn.execute(() -> {
            try {
                final T result = mTask.run();
                mObserveOn.execute(() -> observer.onNext(result));
            } catch (final Throwable e) {
                mObserveOn.execute(() -> observer.onError(e));
            }
        });
    }
}
