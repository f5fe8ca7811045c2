/*
 * Holds URL download nodes in one shared instance and decides which of them may start. The nodes
 * sit in the base class's waiting queue under key 5. getUrlTaskToRun picks waiting or pending
 * nodes while both the overall running total and the URL running limit allow it.
 * getLowPriorityRunTask returns the last running URL node once that limit is reached.
 */
package com.huawei.mcs.cloud.trans.task.info;

import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class UrlTaskInfoCenter extends TransTaskInfoCenter {
    private static final String TAG = "UrlTaskInfoCenter";
    private static UrlTaskInfoCenter instance = new UrlTaskInfoCenter();
    /**
     * Limit on URL downloads running at once; both getUrlTaskToRun and getLowPriorityRunTask
     * compare against it.
     */
    private static int maxDownloadUrlTaskNum = 1;
    private Map<String, TransNode> idTransNodeMap = new ConcurrentHashMap<String, TransNode>();

    private UrlTaskInfoCenter() {
    }

    public static synchronized UrlTaskInfoCenter getInstance() {
        return instance;
    }

    @Override
    protected Map<String, TransNode> getCurIdList() {
        return idTransNodeMap;
    }

    public synchronized List<TransNode> getUrlTaskToRun() {
        List<TransNode> curUrlTask = new ArrayList<TransNode>();
        // 5 为URL下载任务的队列键
        final BlockingQueue<TransNode> urlQueue = waitingTasks.get(5);

        if (urlQueue == null || urlQueue.isEmpty()) {
            return curUrlTask;
        }
        // Both counts are taken once, before the loop, and only the URL count grows as nodes are
        // picked. Example with the limit at 1: if one URL node is already running, nothing is
        // returned; otherwise the first waiting or pending node is picked and the next pass stops.
        int curRunningTaskNum = TransTaskDispatcher.getCurRunningTaskNum();
        int curDownloadUrlTaskNum = getDownloadUrlTaskNum();

        for (TransNode trans : urlQueue) {
            // 总任务数已满
            if (checkTotalTaskNum(curRunningTaskNum)) {
                Logger.i(TAG, "transTask, getUrlTaskToRun, curRunningTaskNum over MaxNum");

                break;
            }
            if (curDownloadUrlTaskNum >= maxDownloadUrlTaskNum) {
                Logger.i(TAG, "transTask, getUrlTaskToRun, curDownloadUrlTaskNum over MaxNum, " +
                        "curDownloadUrlTaskNum = " + curDownloadUrlTaskNum);

                break;
            }

            // Nodes in any other state, such as running or paused, are passed over without being
            // counted.
            if (trans.status == McsStatus.waitting || trans.status == McsStatus.pendding) {
                curUrlTask.add(trans);
                curDownloadUrlTaskNum++;
            }
        }

        return curUrlTask;
    }

    /**
     * Counts only the running nodes in queue 5, which gives the starting value for the limit
     * check.
     */
    private int getDownloadUrlTaskNum() {
        final BlockingQueue<TransNode> urlQueue = waitingTasks.get(5);

        if (urlQueue == null || urlQueue.isEmpty()) {
            return 0;
        }

        int curDownloadUrlTaskNum = 0;

        for (TransNode trans : urlQueue) {
            if (trans.status == McsStatus.running) {
                curDownloadUrlTaskNum++;
            }
        }

        return curDownloadUrlTaskNum;
    }


    /**
     * Collects the running nodes in queue order. It returns the last of them only when their count
     * has reached the limit, and returns null below it.
     */
    public TransNode getLowPriorityRunTask(TransNode.Type downloadurl) {
        List<TransNode> curUrlTask = new ArrayList<TransNode>();
        final BlockingQueue<TransNode> urlQueue = waitingTasks.get(5);
        if (urlQueue == null || urlQueue.isEmpty()) {
            return null;
        }
        for (TransNode trans : urlQueue) {
            if (trans.status == McsStatus.running) {
                curUrlTask.add(trans);
            }
        }
        if (curUrlTask.size() >= maxDownloadUrlTaskNum) {
            return curUrlTask.get(curUrlTask.size() - 1);
        }

        return null;
    }
}
