/*
 * Receives a request's events with its invoker and parameters, returning an int.
 */
package com.huawei.mcs.base.request;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;

public interface McsCallback {
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param);
}
