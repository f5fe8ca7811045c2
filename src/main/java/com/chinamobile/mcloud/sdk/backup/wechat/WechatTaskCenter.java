/*
 * Upload task center for WeChat backup, built on TransTaskInfoCenter and shared through one lazily
 * created instance. Every task goes to one queue in the inherited waitingTasks, because
 * genTransQueueKey always returns 10. Ids are tracked in idTransNodeMap. getTaskToRun picks
 * waiting nodes until the number of running nodes reaches maxUploadTaskNum. filterTaskByTypes
 * drops tasks by file type from both the queue and the id map. getLowPriorityRunTask returns a
 * running WeChat upload once the limit is reached.
 */
package com.chinamobile.mcloud.sdk.backup.wechat;

import com.chinamobile.mcloud.sdk.backup.util.LogUtil;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.task.info.TransTaskDispatcher;
import com.huawei.mcs.cloud.trans.task.info.TransTaskInfoCenter;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class WechatTaskCenter extends TransTaskInfoCenter {
    private static final String TAG = "WechatTaskCenter";
    /**
     * A concurrent map, so iterating and removing entries in filterTaskByTypes does not throw
     * ConcurrentModificationException.
     */
    private Map<String, TransNode> idTransNodeMap = new ConcurrentHashMap<>();
    /**
     * 同一时刻同时只对一个任务进行上传
     */
    public  int maxUploadTaskNum = 1;

    public List<TransNode> getTaskToRun() {
        List<TransNode> tasks = new ArrayList<>();
        //1、获取上传任务
        int curRunningTaskNum = TransTaskDispatcher.getCurRunningTaskNum();
        // The list returned here is the only source of tasks. Its limit is based on running nodes
        // counted in this center's queue.
        List<TransNode> uploadTaskToRun = getUploadTaskToRun(curRunningTaskNum);

        uploadTaskToRun.size();
        tasks.addAll(uploadTaskToRun);
        return tasks;
    }

    /**
     * 获取上传任务
     */
    private  List<TransNode> getUploadTaskToRun(int curRunningTaskNum) {
        List<TransNode> tasks = new ArrayList<>();
        // The key is always 10, whatever the node.
        BlockingQueue<TransNode> lists = waitingTasks.get(genTransQueueKey(null));
        if (lists == null || lists.isEmpty())
            return tasks;

        int runningTaskNum = this.getUploadTaskNum();

        for (TransNode node : lists) {
            // The limit is checked before each node. With a max of 1 and one node running, the
            // result is empty. With none running, only the first waiting node in queue order is
            // returned.
            if (runningTaskNum >= this.maxUploadTaskNum)
            {
                Logger.i(TAG, "transTask, getUploadTaskToRun, maxUploadTaskNum over MaxNum, maxUploadTaskNum = " + runningTaskNum);
                return tasks;
            }
            // Nodes in any status other than waitting are skipped and do not count toward the
            // limit.
            if (node.status == McsStatus.waitting) {
                tasks.add(node);
                runningTaskNum++;
            }
        }
        return tasks;
    }

    /**
     * Counts the queue's nodes whose status is running. Returns 0 when the queue is missing or
     * empty.
     */
    private int getUploadTaskNum()
    {
        int cursor = 0;
        BlockingQueue<TransNode> lists = waitingTasks.get(genTransQueueKey(null));
        if (lists == null || lists.isEmpty())
            return cursor;


        for (TransNode node : lists) {
            if (node.status == McsStatus.running)
                cursor++;
        }
        return cursor;
    }

    /**
     * 取消任务
     */
    public void filterTaskByTypes(List<FileNode.Type> types)
    {
        BlockingQueue<TransNode> lists = waitingTasks.get(genTransQueueKey(null));
        if(lists!=null&&!lists.isEmpty())
        {
            Iterator<TransNode> iterator = lists.iterator();
            while (iterator!=null&&iterator.hasNext())
            {
                TransNode next = iterator.next();
                // Nodes without a file are never matched and stay queued.
                if(next==null||next.file==null)
                    continue;

                if(types.contains(next.file.type))
                {
                    String id = next.id;
                    // The node is removed from the queue, and its id is removed from the id map
                    // too.
                    iterator.remove();
                    getCurIdList().remove(id);
                }
            }
        }

        // The map is swept separately, so entries whose nodes were not reached in the queue pass
        // are still dropped when their type matches.
        Map<String, TransNode> curIdList = getCurIdList();
        if(curIdList!=null && !curIdList.isEmpty() )
        {
            Iterator<Map.Entry<String, TransNode>> iterator = curIdList.entrySet().iterator();
            while (iterator!=null&&iterator.hasNext())
            {
                Map.Entry<String, TransNode> next = iterator.next();
                if(next==null)
                    continue;
                 TransNode val = next.getValue();
                if(val==null || val.file==null)
                    continue;
                if(types.contains(val.file.type))
                {
                    String id = val.id;
                    iterator.remove();
                }
            }
        }else{
            LogUtil.i(TAG, "wechat backup filterTaskByTypes task center is empty");
        }
    }

    /**
     * The JVM creates the instance when getInstance first loads this holder class, and class
     * loading makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static WechatTaskCenter instance = new WechatTaskCenter();
    }
    public static WechatTaskCenter getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected Map<String, TransNode> getCurIdList() {
        return idTransNodeMap;
    }

    /**
     * 获取优先级低的执行任务
     */
    public TransNode getLowPriorityRunTask(TransNode.Type sourceType) {
        List<TransNode> runTaskList = new ArrayList<>();
        int nKey = genTransQueueKey(null);
        BlockingQueue<TransNode> nodes = waitingTasks.get(nKey);
        if (nodes == null || nodes.isEmpty())
            return null;
        //取出当前正在运行的任务
        for (TransNode node : nodes) {
            if (node.status == McsStatus.running) {
                runTaskList.add(node);
            }
        }

        //检测该任务类型的正在执行的任务数量是否达到了最大值
        if(sourceType == TransNode.Type.weChatUpload)
        {
            if(runTaskList.size()>=maxUploadTaskNum)
            {
                return runTaskList.get(runTaskList.size() - 1);
            }
        }
        return null;
    }

    @Override
    protected int genTransQueueKey(TransNode tTransNode) {
        return 10;
    }

}
