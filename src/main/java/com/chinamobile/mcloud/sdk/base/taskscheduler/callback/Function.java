package com.chinamobile.mcloud.sdk.base.taskscheduler.callback;

/**
 * Maps a task's input to its result; may throw any exception.
 */
public interface Function<T, R> {
    /**
     * Applies some calculation to the input value and returns some other value.
     * @param t the input value
     * @return the output value
     * @throws Exception on error
     */
    R apply(T t) throws Exception;
}
