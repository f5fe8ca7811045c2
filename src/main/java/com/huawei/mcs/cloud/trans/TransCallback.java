/*
 * Defines one callback that receives the caller's object, an operation, an event with its
 * parameters and transfer nodes, returning an int.
 */
package com.huawei.mcs.cloud.trans;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.node.TransNode;

public interface TransCallback {
    public int transCallback(Object param, McsOperation operation, McsEvent event, McsParam param2, TransNode[] ts);
}
