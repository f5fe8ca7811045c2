/*
 * Enumerates event kinds reported about an operation, from start and progress to success, error
 * and cancellation.
 */
package com.huawei.mcs.base.constant;

public enum McsEvent {
    success,
    error,
    progress,
    canceled,
    paused,
    resumed,
    started,
    retry,
    pendding,
    sub_started,
    safebox_session_expired
}
