/*
 * Callback contract with one method for a result and one for an error.
 */
package com.chinamobile.mcloud.sdk.base.taskscheduler.callback;

public interface Observer<T> {
    void onNext(T result);
    void onError(Throwable e);
}
