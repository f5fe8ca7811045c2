/*
 * Picks which queued file transfers to start next, and tracks group-share transfers by batch. A
 * single shared instance reads its per-type limits from configuration once. getFileTaskToRun then
 * fills download, upload and shoot slots in that order, passing the growing running count from one
 * step to the next so a total cap is shared. getLowPriorityRunTask finds a running task that could
 * give way. The batch methods keep one node list per batch ID and return the live list.
 */
package com.huawei.mcs.cloud.trans.task.info;

import android.text.TextUtils;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class FileTaskInfoCenter extends TransTaskInfoCenter {
    private static final String TAG = "FileTaskInfoCenter";

    /**
     * Both limits start at 1 and stay there unless the constructor finds the thread setting.
     */
    private volatile static int maxDownloadTaskNum = 1;
    private volatile static int maxUploadTaskNum = 1;
    private static FileTaskInfoCenter instance = new FileTaskInfoCenter();
    /**
     * Concurrent map handed to the base class through getCurIdList.
     */
    protected Map<String, TransNode> idTransNodeMap = new ConcurrentHashMap<String, TransNode>();

    private FileTaskInfoCenter() {
        // Both limits take the same configured value, and a non-numeric setting makes
        // Integer.valueOf throw during class initialisation.
        if (null != McsConfig.getObject("HiCloud_FileTask_Threads")) {
            maxDownloadTaskNum = Integer.valueOf(McsConfig.get("HiCloud_FileTask_Threads")).intValue();
            maxUploadTaskNum = Integer.valueOf(McsConfig.get("HiCloud_FileTask_Threads")).intValue();
            Logger.d(TAG, "FileTaskInfoCenter, maxDownloadTaskNum = " + maxDownloadTaskNum
                    + "; maxUploadTaskNum = " + maxUploadTaskNum);
        }
    }

    public static synchronized FileTaskInfoCenter getInstance() {
        return instance;
    }

    /**
     * Counts nodes in the queue under key 0 whose status is running, and returns 0 for a missing
     * or empty queue.
     */
    private int getDownloadTaskNum() {
        int curDownloadTaskNum = 0;
        BlockingQueue<TransNode> downloadQueue = waitingTasks.get(0);
        if (null != downloadQueue && !downloadQueue.isEmpty()) {
            for (TransNode node : downloadQueue) {
                if (node.status == McsStatus.running) {
                    curDownloadTaskNum++;
                }
            }
        }

        return curDownloadTaskNum;
    }

    private int getUploadTaskNum() {
        int curUploadTaskNum = 0;
        BlockingQueue<TransNode> uploadQueue = waitingTasks.get(1);
        if (null != uploadQueue && !uploadQueue.isEmpty()) {
            for (TransNode node : uploadQueue) {
                if (node.status == McsStatus.running) {
                    curUploadTaskNum++;
                }
            }
        }

        return curUploadTaskNum;
    }

    /**
     * Same count as the download one, but over the queue under key 6.
     */
    private int getShootTaskNum() {
        int curShootTaskNum = 0;
        BlockingQueue<TransNode> shootQueue = waitingTasks.get(6);
        if (null != shootQueue && !shootQueue.isEmpty()) {
            for (TransNode node : shootQueue) {
                if (node.status == McsStatus.running) {
                    curShootTaskNum++;
                }
            }
        }

        return curShootTaskNum;
    }

    public synchronized List<TransNode> getFileTaskToRun() {
        List<TransNode> fileList = new ArrayList<TransNode>();

        // The running count is passed on cumulatively, so uploads only get the slots that
        // downloads left under the total cap, and shoot tasks get what is left after both.
        int curRunningTaskNum = TransTaskDispatcher.getCurRunningTaskNum();
        List<TransNode> downloadList = getDownloadTaskToRun(curRunningTaskNum);
        List<TransNode> uploadList = getUploadTaskToRun(curRunningTaskNum + downloadList.size());
        List<TransNode> shootList = getShootTaskToRun(curRunningTaskNum + downloadList.size() + uploadList.size());
        shootList.size();

        fileList.addAll(downloadList);
        fileList.addAll(uploadList);
        fileList.addAll(shootList);

        return fileList;
    }

    /**
     * Walks the queue in iteration order and picks waiting nodes until either the total cap or
     * maxDownloadTaskNum is hit. Example: limit 2, queue [running, waiting, waiting] starts the
     * count at 1, takes the first waiting node, reaches 2, and stops before the third node.
     */
    private List<TransNode> getDownloadTaskToRun(int curRunningTaskNum) {
        List<TransNode> downloadList = new ArrayList<TransNode>();

        BlockingQueue<TransNode> downloadQueue = waitingTasks.get(0);
        if (null != downloadQueue && !downloadQueue.isEmpty()) {
            int curDownloadTaskNum = getDownloadTaskNum();
            for (TransNode node : downloadQueue) {
                //download task
                if (checkTotalTaskNum(curRunningTaskNum)) {
                    Logger.i(TAG, "transTask, getDownloadTaskToRun, curRunningTaskNum over MaxNum");
                    break;
                }

                if (curDownloadTaskNum >= maxDownloadTaskNum) {
                    Logger.i(TAG, "transTask, getDownloadTaskToRun, curDownloadTaskNum over MaxNum, curDownloadTaskNum = " + curDownloadTaskNum);
                    break;
                }

                if (node.status == McsStatus.waitting) {
                    downloadList.add(node);
                    // Both counters go up, so the next pass and the later upload step see the slot
                    // as taken.
                    curDownloadTaskNum++;
                    curRunningTaskNum++;
                }
            }
        }

        return downloadList;
    }

    /**
     * Same selection as for downloads, over the queue under key 1 and with maxUploadTaskNum as the
     * limit.
     */
    private List<TransNode> getUploadTaskToRun(int curRunningTaskNum) {
        List<TransNode> uploadList = new ArrayList<TransNode>();

        BlockingQueue<TransNode> uploadQueue = waitingTasks.get(1);
        if (null != uploadQueue && !uploadQueue.isEmpty()) {
            int curUploadTaskNum = getUploadTaskNum();
            for (TransNode node : uploadQueue) {
                //upload task
                if (checkTotalTaskNum(curRunningTaskNum)) {
                    Logger.i(TAG, "transTask, getUploadTaskToRun, curRunningTaskNum over MaxNum");
                    break;
                }

                if (curUploadTaskNum >= maxUploadTaskNum) {
                    Logger.i(TAG, "transTask, getUploadTaskToRun, maxUploadTaskNum over MaxNum, maxUploadTaskNum = " + curUploadTaskNum);
                    break;
                }
                if (node.status == McsStatus.waitting) {
                    uploadList.add(node);
                    curUploadTaskNum++;
                    curRunningTaskNum++;
                }
            }
        }

        return uploadList;
    }

    /**
     * Unlike the other types, shoot tasks allow at most one at a time, and a pending node counts
     * as startable as well as a waiting one.
     */
    private List<TransNode> getShootTaskToRun(int curRunningTaskNum) {
        List<TransNode> shootList = new ArrayList<TransNode>();

        BlockingQueue<TransNode> shootQueue = waitingTasks.get(6);
        if (null != shootQueue && !shootQueue.isEmpty()) {
            int curShootTaskNum = getShootTaskNum();
            for (TransNode node : shootQueue) {
                //shoot task
                if (checkTotalTaskNum(curRunningTaskNum)) {
                    Logger.i(TAG, "transTask, getShootTaskToRun, curRunningTaskNum over MaxNum");
                    break;
                }

                if (curShootTaskNum >= 1) {
                    Logger.i(TAG, "transTask, getShootTaskToRun, curShootTaskNum over MaxNum, curShootTaskNum = " + curShootTaskNum);
                    break;
                }

                if (node.status == McsStatus.waitting || node.status == McsStatus.pendding) {
                    shootList.add(node);
                    curShootTaskNum++;
                    curRunningTaskNum++;
                }
            }
        }

        return shootList;
    }

    /**
     * Returns the last running node in the download queue (key 0) or the upload queue (key 1), but
     * only when the running count has reached that type's limit; otherwise it returns null. A type
     * that is neither a download nor an upload type reads key 1 but never matches a branch, so it
     * gets null.
     */
    public synchronized TransNode getLowPriorityRunTask(TransNode.Type transType) {

        List<TransNode> runingTaskList = new ArrayList<TransNode>();
        int taskType = 1;
        if (transType == TransNode.Type.download || transType == TransNode.Type.groupShareDownload) {
            taskType = 0;
        }

        BlockingQueue<TransNode> uploadQueue = waitingTasks.get(taskType);
        if (null != uploadQueue && !uploadQueue.isEmpty()) {
            for (TransNode node : uploadQueue) {
                if (node.status == McsStatus.running) {
                    runingTaskList.add(node);
                }
            }

            if ((transType == TransNode.Type.download || transType == TransNode.Type.groupShareDownload) && runingTaskList.size() >= maxDownloadTaskNum) {
                // The last running node in iteration order is treated as the one to give way.
                return runingTaskList.get(runingTaskList.size() - 1);
            } else if ((transType == TransNode.Type.upload || transType == TransNode.Type.groupShareUpload) && runingTaskList.size() >= maxUploadTaskNum) {
                return runingTaskList.get(runingTaskList.size() - 1);
            }
        }

        return null;
    }

    @Override
    protected Map<String, TransNode> getCurIdList() {
        return idTransNodeMap;
    }

    /**
     * Appends the node to its batch list, creating the list on first use. Duplicate nodes are
     * kept.
     */
    public synchronized void addGroupShareUploadTaskToList(String batchID, TransNode node) {
        if (idGroupShareTransNodeMap.containsKey(batchID)) {
            idGroupShareTransNodeMap.get(batchID).add(node);
        } else {
            ArrayList<TransNode> nodes = new ArrayList<>();
            nodes.add(node);
            idGroupShareTransNodeMap.put(batchID, nodes);
        }
    }

    /**
     * Returns null for an empty ID or an unknown batch; otherwise returns the stored list itself,
     * so callers that change it change the map's contents.
     */
    public ArrayList<TransNode> getGroupShareTaskList(String batchID) {
        if (TextUtils.isEmpty(batchID)) {
            return null;
        }
        if (idGroupShareTransNodeMap.containsKey(batchID)) {
            return idGroupShareTransNodeMap.get(batchID);
        }
        return null;
    }

    /**
     * @param groupShareNode  change node status
     * @param status          group share node status
     * @return ArrayList<TransNode>  return group share task node list
     * @Title: changeGroupShareTaskStatus
     * @Description: change GroupShareTaskStatus
     */
    public ArrayList<TransNode> changeGroupShareTaskStatus(TransNode groupShareNode, McsStatus status) {
        // Matches nodes by id rather than by reference, and updates every node in the batch with
        // that id. It returns the batch list, which may be null.
        ArrayList<TransNode> groupShareNodeList = getGroupShareTaskList(groupShareNode.batchID);
        if (groupShareNodeList != null && groupShareNodeList.size() > 0) {
            for (TransNode node : groupShareNodeList) {
                if (groupShareNode.id.equals(node.id)) {
                    node.status = status;
                }
            }
        }
        return groupShareNodeList;
    }


    /**
     * ArrayList.remove(Object) drops only the first equal node, and the batch entry stays in the
     * map even when its list becomes empty.
     */
    public void removeGroupShareTaskStatus(TransNode groupShareNode) {
        ArrayList<TransNode> groupShareNodeList = getGroupShareTaskList(groupShareNode.batchID);
        if (groupShareNodeList != null) {
            groupShareNodeList.remove(groupShareNode);
        }
    }

}
