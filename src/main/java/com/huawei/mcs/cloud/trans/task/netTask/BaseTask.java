/*
 * Contract for one transfer task: the node it works on, held in taskInfo, plus run, cancel, pause
 * and pending operations.
 */
package com.huawei.mcs.cloud.trans.task.netTask;

import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.node.TransNode;

public abstract class BaseTask {
    public TransNode taskInfo;

    // 执行上传任务
    public abstract McsOperation runTask();

    // 取消上传任务
    public abstract void cancelTask();

    public abstract void pauseTask();

    public abstract void pendingTask();
}
