/*
 * Receives the outcome of a message operation: the invoker, the operation, an event with its
 * parameter, and the message nodes involved, returning an int.
 */
package com.huawei.mcs.cloud.msg;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.node.MsgNode;

public interface MsgCallback {
    int msgCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, MsgNode[] msgs);
}
