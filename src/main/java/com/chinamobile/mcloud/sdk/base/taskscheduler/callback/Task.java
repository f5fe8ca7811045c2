package com.chinamobile.mcloud.sdk.base.taskscheduler.callback;

/**
 * Work run by TaskScheduler; its result goes to the Observer.
 */
public interface Task<T> {
    /**
     * Throwing here sends the failure to the Observer's onError instead of onNext.
     */
    T run() throws Exception;
}
