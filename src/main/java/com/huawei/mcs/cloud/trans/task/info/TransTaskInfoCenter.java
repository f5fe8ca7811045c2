/*
 * Keeps a registry of transfer nodes and sorts them into waiting queues. Subclasses supply the
 * id-to-node map through getCurIdList, and waitingTasks groups the same nodes into blocking queues
 * keyed by the integer from genTransQueueKey. Nodes enter through addTaskToWaitQueue, which writes
 * both structures, and leave through removeTaskFromQueue or clear. Status, progress and order are
 * changed in place on the shared nodes. Two counters hand out ever-decreasing "high" and
 * ever-increasing "low" order values, which move a node ahead of or behind the others.
 */
package com.huawei.mcs.cloud.trans.task.info;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class TransTaskInfoCenter {
    private static final String TAG = "TransTaskInfoCenter";
    private static final long BASE_PRIORITY = 0;
    protected ConcurrentHashMap<String, ArrayList<TransNode>> idGroupShareTransNodeMap = new ConcurrentHashMap();
    /**
     * Maps a queue key from genTransQueueKey to the nodes waiting under it, in insertion order; a
     * plain HashMap, unlike the concurrent id map.
     */
    protected Map<Integer, BlockingQueue<TransNode>> waitingTasks = new HashMap();
    /**
     * The high value is handed out and then decremented, and the low value is handed out and then
     * incremented; both restart at BASE_PRIORITY whenever the id map is empty.
     */
    private long curHighPriority = 0;
    private long curLowPriority = 0;

    /**
     * Each subclass returns its own id-to-node map, and every lookup, count and sort here reads
     * through it.
     */
    protected abstract Map<String, TransNode> getCurIdList();

    /**
     * Seeds the counters from the sorted list: the first node's order becomes the high counter and
     * the last node's order becomes the low one. An empty map leaves both counters unchanged.
     */
    public synchronized void init() {
        TransNode[] taskLst = getCurTaskLst();

        if (taskLst != null && taskLst.length > 0) {
            this.curHighPriority = taskLst[0].order;
            this.curLowPriority = taskLst[taskLst.length - 1].order;
        }
    }

    public synchronized void addTaskToWaitQueue(TransNode upData) {
        if (upData == null) {
            Logger.e(TAG, "addTaskToWaitQueue, transTaskInfo is null");

            return;
        }
        // Adding an id that is already present replaces its map entry, but the queue below still
        // gets another entry; removeTaskFromQueue later drops every queue entry with that id.
        getCurIdList().put(upData.id, upData);

        BlockingQueue<TransNode> queue = waitingTasks.get(genTransQueueKey(upData));

        if (queue == null) {
            queue = new LinkedBlockingQueue<TransNode>();
            queue.add(upData);
            waitingTasks.put(genTransQueueKey(upData), queue);
        } else {
            queue.add(upData);
        }
    }

    /**
     * Null elements are logged and skipped by addTaskToWaitQueue, so one null entry doesn't stop
     * the rest from being added.
     */
    public synchronized void addTasksToWaitQueue(TransNode[] taskInfoList) {
        if (taskInfoList == null) {
            Logger.e(TAG, "addTasksToWaitQueue, taskInfoList is null");

            return;
        }

        for (TransNode transTaskInfo : taskInfoList) {
            addTaskToWaitQueue(transTaskInfo);
        }
    }

    /**
     * Drops the queues themselves, not just their contents, so the next add creates each queue
     * again.
     */
    public synchronized void clear() {
        waitingTasks.clear();
        getCurIdList().clear();
    }

    /**
     * Returns null for an unknown id. Otherwise the node is marked canceled before the queue scan,
     * so any holder of the returned node sees the new status.
     */
    public synchronized TransNode removeTaskFromQueue(String transID) {
        TransNode task = getCurIdList().remove(transID);
        if (task == null) {
            return null;
        }
        task.status = McsStatus.canceled;

        // The queue is found from the node's current type and mode, so these must still match the
        // values it had when it was added.
        Iterator<TransNode> iterator = waitingTasks.get(genTransQueueKey(task)).iterator();

        while (iterator.hasNext()) {
            TransNode each = iterator.next();

            if (transID.equals(each.id)) {
                iterator.remove();
            }
        }

        return task;
    }

    public synchronized TransNode[] getCurTaskLst() {
        TransNode[] lstInfo = getCurIdList().values().toArray(
                new TransNode[getCurIdList().size()]);

        // Sorted by TransNode's own ordering; init reads the first and last entries of this array.
        Arrays.sort(lstInfo);

        return lstInfo;
    }

    public synchronized TransNode[] getCurTaskLstByStatus(McsStatus status) {
        List<TransNode> lstInfo = new ArrayList<TransNode>();
        TransNode transNode = null;

        for (Map.Entry<String, TransNode> each : getCurIdList().entrySet()) {
            transNode = each.getValue();

            // McsStatus is an enum, so an identity comparison matches exactly.
            if (transNode.status == status) {
                lstInfo.add(transNode);
            }
        }

        TransNode[] taskLst = lstInfo.toArray(new TransNode[lstInfo.size()]);

        Arrays.sort(taskLst);

        return taskLst;
    }

    /**
     * Sets only the status; unlike updateTaskStatusAndPriority, this leaves the order untouched.
     */
    public synchronized TransNode updateTaskStatus(String transID, McsStatus newStatus) {
        TransNode task = getCurIdList().get(transID);

        if (task != null) {
            task.status = newStatus;
        }

        return task;
    }

    public synchronized TransNode updateTaskProgress(String transID, long progess) {
        TransNode cloudTask = getCurIdList().get(transID);

        if (cloudTask != null) {
            cloudTask.completeSize = progess;
        }

        return cloudTask;
    }

    public synchronized TransNode updateTaskStatusAndPriority(String transID,
                                                              McsStatus status) {
        TransNode task = getCurIdList().get(transID);

        if (task != null) {
            changeStatus(task, status);
        }

        return task;
    }

    /**
     * True once the running count reaches or exceeds the configured total maximum, meaning no
     * further task should start.
     */
    protected boolean checkTotalTaskNum(int curRunningTaskNum) {
        Logger.d(TAG, "transTask, checkTotalTaskNum, curRunningTaskNum = " + curRunningTaskNum);

        return curRunningTaskNum >= Integer
                .valueOf(McsConfig.get("HiCloud_TransTask_MaxTotal"));
    }

    public TransNode increaseTaskPriority(String transID) {
        TransNode cloudTask = getCurIdList().get(transID);

        if (cloudTask != null) {
            // Only the order value changes; the node keeps its place in its waiting queue.
            cloudTask.order = getNewHighPriority();
        }

        return cloudTask;
    }

    public TransNode decreaseTaskPriority(String transID) {
        TransNode task = getCurIdList().get(transID);

        if (task != null) {
            task.order = getNewLowPriority();
        }

        return task;
    }

    /**
     * Example with a non-empty map and curLowPriority at 3: the call returns 3 and leaves 4 for
     * the next call. With an empty map both counters first reset to 0, so the call returns 0.
     */
    public long getNewLowPriority() {
        if (getCurIdList().isEmpty()) {
            curLowPriority = BASE_PRIORITY;
            curHighPriority = BASE_PRIORITY;
        }

        return curLowPriority++;
    }

    /**
     * Example: with curHighPriority at -2 the call returns -2 and leaves -3, so each later call
     * gives a smaller value than every earlier one until the map empties and both counters reset.
     */
    public long getNewHighPriority() {
        if (getCurIdList().isEmpty()) {
            curLowPriority = BASE_PRIORITY;
            curHighPriority = BASE_PRIORITY;
        }

        return curHighPriority--;
    }

    public TransNode getTransNodeByID(String transID) {
        return getCurIdList().get(transID);
    }

    public boolean isTaskExist(String transNodeID) {
        return getCurIdList().containsKey(transNodeID);
    }

    public int getTaskNumByStatus(McsStatus mcsStatus) {
        int result = 0;

        for (Map.Entry<String, TransNode> each : getCurIdList().entrySet()) {
            if (each.getValue().status == mcsStatus) {
                result++;
            }
        }

        return result;
    }

    /**
     * A waiting node may jump ahead with a new high value, while a pending, paused or failed node
     * may drop behind with a new low one. Each of these moves is switched on by its own boolean
     * config flag. Any other status changes only the status field.
     */
    public TransNode changeStatus(TransNode task, McsStatus status) {
        task.status = status;

        switch (status) {
            case waitting:
                if ((boolean) McsConfig.getObject("HiCloud_TransTask_Order_Start")) {
                    task.order = getNewHighPriority();
                }
                break;

            case pendding:
                if ((boolean) McsConfig.getObject("hicloud_transtask_order_pendding")) {
                    task.order = getNewLowPriority();
                }
                break;

            case paused:
                if ((boolean) McsConfig.getObject("HiCloud_TransTask_Order_Pause")) {
                    task.order = getNewLowPriority();
                }
                break;

            case failed:
                if ((boolean) McsConfig.getObject("HiCloud_TransTask_Order_Fail")) {
                    task.order = getNewLowPriority();
                }
                break;

            default:
                break;
        }

        return task;
    }

    // 按传输类型（及文件类型）计算等待队列的键
    protected int genTransQueueKey(TransNode trans) {
        // The transfer type decides first. For example, a groupShareUpload node lands in queue 1
        // with plain uploads, and URL downloads get key 5, which UrlTaskInfoCenter reads.
        if (trans.type == TransNode.Type.download || trans.type == TransNode.Type.groupShareDownload) {
            return 0;
        } else if (trans.type == TransNode.Type.upload || trans.type == TransNode.Type.groupShareUpload) {
            return 1;
        } else if (trans.type == TransNode.Type.downloadURL) {
            return 5;
        } else if (trans.type == TransNode.Type.weChatUpload) {
            return 10;
        } else if (trans.type == TransNode.Type.shoot) {
            return 6;
        } else if (trans.type == TransNode.Type.safeBoxUpload) {
            return 8;
        } else if (trans.type == TransNode.Type.safeBoxDownload) {
            return 7;
        } else if (trans.type == TransNode.Type.safeBoxShoot) {
            return 9;
        }

        // Types not matched above fall back to the file mode: a backup node whose mode is video
        // gets key 3, and an unmatched mode shares key 0 with downloads.
        if (trans.mode == FileNode.Type.photo) {
            return 2;
        } else if (trans.mode == FileNode.Type.video) {
            return 3;
        } else if (trans.mode == FileNode.Type.application) {
            return 4;
        } else {
            return 0;
        }
    }
}
