/*
 * Singleton info center for backup transfers that chooses which queued tasks may start, under
 * per-kind caps and the overall limit tested by checkTotalTaskNum. getBakTaskToRun fills photo
 * slots first, then video, then app, carrying the running count forward so each later kind sees
 * the slots taken earlier. Queues come from the inherited waitingTasks map; getTransQueueKeyByMode
 * keys them 2 for photo, 3 for video and 4 for application. idTransNodeMap is the id index that
 * controller code reaches through getCurIdList.
 */
package com.huawei.mcs.cloud.trans.task.info;

import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode.Type;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class BakTaskInfoCenter extends TransTaskInfoCenter {
    /**
     * Created eagerly when the class loads. The private constructor leaves getInstance as the only
     * way to obtain it.
     */
    private static BakTaskInfoCenter instance = new BakTaskInfoCenter();

    private static final String TAG = "BakTaskInfoCenter";

    private static final int MAX_PHOTO_TASK_NUM = 10;

    private static final int MAX_VIDEO_TASK_NUM = 10;

    private static final int MAX_APP_TASK_NUM = 1;

    private BakTaskInfoCenter() {
    }

    public synchronized static BakTaskInfoCenter getInstance() {
        return instance;
    }

    /**
     * A ConcurrentHashMap, so it rejects null keys and values.
     */
    private Map<String, TransNode> idTransNodeMap = new ConcurrentHashMap<String, TransNode>();

    /**
     * 获取上传任务到上传线程
     */
    public synchronized List<TransNode> getBakTaskToRun() {
        // Example: 3 tasks already running and 2 photo nodes picked means video selection starts
        // from 5. The result lists photo, then video, then app nodes, and their status is not
        // changed here.
        List<TransNode> runTasks = new ArrayList<TransNode>();
        int curRunningTaskNum = TransTaskDispatcher.getCurRunningTaskNum();
        List<TransNode> photoTransList = getPhotoTaskToRun(curRunningTaskNum);
        curRunningTaskNum += photoTransList.size();
        List<TransNode> videoTransList = getVideoTaskToRun(curRunningTaskNum);
        curRunningTaskNum += videoTransList.size();
        List<TransNode> appTransList = getAppTaskToRun(curRunningTaskNum);
        int appTransListSize = appTransList.size();

        runTasks.addAll(photoTransList);
        runTasks.addAll(videoTransList);
        runTasks.addAll(appTransList);
        return runTasks;
    }

    /**
     * Walks the photo queue in iteration order and stops at the first overall-limit or
     * MAX_PHOTO_TASK_NUM hit. curPhotoTaskNum starts from the running photo nodes found in the
     * same queue.
     */
    private List<TransNode> getPhotoTaskToRun(int curRunningTaskNum) {
        List<TransNode> photoRunningList = new ArrayList<TransNode>();

        BlockingQueue<TransNode> photoTransQueue = waitingTasks.get(2); //数字为2的transQueue是PhotoTransQueue
        if (photoTransQueue == null || photoTransQueue.isEmpty()) {
            return photoRunningList;
        }

        int curPhotoTaskNum = getRunningTaskNumByMode(Type.photo);

        for (TransNode node : photoTransQueue) {
            //当前运行总任务数超过上限，直接返回，不继续下发上传任务
            if (checkTotalTaskNum(curRunningTaskNum)) {
                Logger.i(TAG, "transTask, getPhotoTaskToRun, curRunningTaskNum over MaxNum");
                return photoRunningList;
            }
            if (curPhotoTaskNum >= MAX_PHOTO_TASK_NUM) {
                Logger.i(TAG, "transTask, getPhotoTaskToRun, curPhotoTaskNum over MaxNum, curPhotoTaskNum = " + curPhotoTaskNum);
                return photoRunningList;
            }
            // Only waitting photo nodes are taken; the video and app paths also accept pendding
            // nodes.
            if (node.status == McsStatus.waitting) {
                photoRunningList.add(node);
                curPhotoTaskNum++;
                curRunningTaskNum++;
            }
        }

        return photoRunningList;
    }

    /**
     * Follows the photo scheme with queue key 3 and MAX_VIDEO_TASK_NUM, and also takes pendding
     * nodes.
     */
    private List<TransNode> getVideoTaskToRun(int curRunningTaskNum) {
        List<TransNode> videoRunningList = new ArrayList<TransNode>();

        BlockingQueue<TransNode> videoTransQueue = waitingTasks.get(3); //数字为3的transQueue是videoTransQueue
        if (videoTransQueue == null || videoTransQueue.isEmpty()) {
            return videoRunningList;
        }

        int curVideoTaskNum = getRunningTaskNumByMode(Type.video);

        for (TransNode node : videoTransQueue) {
            //当前运行总任务数超过上限，直接返回，不继续下发上传任务
            if (checkTotalTaskNum(curRunningTaskNum)) {
                Logger.i(TAG, "transTask, getVideoTaskToRun, curRunningTaskNum over MaxNum");
                return videoRunningList;
            }
            if (curVideoTaskNum >= MAX_VIDEO_TASK_NUM) {
                Logger.i(TAG, "transTask, getVideoTaskToRun, curVideoTaskNum over MaxNum, curVideoTaskNum = " + curVideoTaskNum);
                return videoRunningList;
            }
            if (node.status == McsStatus.waitting || node.status == McsStatus.pendding) {
                videoRunningList.add(node);
                curVideoTaskNum++;
                curRunningTaskNum++;
            }
        }

        return videoRunningList;
    }

    /**
     * Because MAX_APP_TASK_NUM is 1, at most one app node is chosen, and none if an app node is
     * already running in the queue.
     */
    private List<TransNode> getAppTaskToRun(int curRunningTaskNum) {
        List<TransNode> appRunningList = new ArrayList<TransNode>();

        BlockingQueue<TransNode> appTransQueue = waitingTasks.get(4); //数字为4的transQueue是appTransQueue
        if (appTransQueue == null || appTransQueue.isEmpty()) {
            return appRunningList;
        }

        int curAppTaskNum = getRunningTaskNumByMode(Type.application);

        for (TransNode node : appTransQueue) {
            //当前运行总任务数超过上限，直接返回，不继续下发上传任务
            if (checkTotalTaskNum(curRunningTaskNum)) {
                Logger.i(TAG, "transTask, getAppTaskToRun, curRunningTaskNum over MaxNum");
                return appRunningList;
            }
            if (curAppTaskNum >= MAX_APP_TASK_NUM) {
                Logger.i(TAG, "transTask, getAppTaskToRun, curAppTaskNum over MaxNum, curAppTaskNum = " + curAppTaskNum);
                return appRunningList;
            }
            if (node.status == McsStatus.waitting || node.status == McsStatus.pendding) {
                appRunningList.add(node);
                curAppTaskNum++;
                curRunningTaskNum++;
            }
        }

        return appRunningList;
    }

    /**
     * 获取特定类型的运行任务数量
     *
     * @param taskType 任务类型
     * @return 运行中的任务数量
     */
    private int getRunningTaskNumByMode(Type taskType) {
        // Counts only running nodes of this mode that are still in the mode's wait queue. A
        // running node that has left the queue is not counted.
        int curTaskNum = 0;

        BlockingQueue<TransNode> photoTransQueue = waitingTasks.get(getTransQueueKeyByMode(taskType));

        if (photoTransQueue == null || photoTransQueue.isEmpty()) {
            return curTaskNum;
        }

        for (TransNode node : photoTransQueue) {
            if (node.mode == taskType && node.status == McsStatus.running) {
                curTaskNum++;
            }
        }
        return curTaskNum;
    }

    /**
     * Collects the running nodes of this mode in queue order. It returns the last one once that
     * mode's cap is reached, otherwise null; a missing or empty queue also gives null.
     */
    public synchronized TransNode getLowPriorityRunTask(Type mode) {
        List<TransNode> runningTask = new ArrayList<TransNode>();
        BlockingQueue<TransNode> transQueue = waitingTasks.get(getTransQueueKeyByMode(mode));

        if (transQueue == null || transQueue.isEmpty()) {
            return null;
        }

        for (TransNode node : transQueue) {
            if (node.mode == mode && node.status == McsStatus.running) {
                runningTask.add(node);
            }
        }

        if (mode == Type.application && runningTask.size() >= MAX_APP_TASK_NUM) {
            return runningTask.get(runningTask.size() - 1);
        }

        if (mode == Type.video && runningTask.size() >= MAX_VIDEO_TASK_NUM) {
            return runningTask.get(runningTask.size() - 1);
        }

        if (mode == Type.photo && runningTask.size() >= MAX_PHOTO_TASK_NUM) {
            return runningTask.get(runningTask.size() - 1);
        }

        return null;
    }

    /**
     * Any mode other than photo, video or application falls back to the photo key 2.
     */
    private int getTransQueueKeyByMode(Type mode) {
        if (mode == Type.photo) {
            return 2;
        } else if (mode == Type.video) {
            return 3;
        } else if (mode == Type.application) {
            return 4;
        }

        return 2;
    }

    /**
     * 从等待执行任务队列移除所有任务
     *
     * @param taskID 任务ID
     *
     * @return 被移除的任务，不存在时为null
     */
    public synchronized TransNode removeAllTaskFromQueue(String taskID) {
        // Looks the node up by id and marks it canceled. Then it clears the entire queue that
        // genTransQueueKey selects for the node, which drops every other task in that queue as
        // well.
        TransNode node = idTransNodeMap.remove(taskID);
        if (node == null) {
            return null;
        }
        node.status = McsStatus.canceled;

        BlockingQueue<TransNode> transQueue = waitingTasks.get(genTransQueueKey(node));

        transQueue.clear();

        return node;
    }

    /**
     * Returns the live field itself, so controller methods iterate over and change these nodes
     * directly.
     */
    @Override
    protected Map<String, TransNode> getCurIdList() {
        return idTransNodeMap;
    }
}
