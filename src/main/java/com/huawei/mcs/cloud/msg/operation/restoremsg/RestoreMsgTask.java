/*
 * Runs a single worker thread that writes queued SMS into the database in batches of up to 20.
 * RestoreMsgManager fills the static queue through addSmsMsg and calls start; the isStart flag
 * refuses a second thread until the running one ends. After each batch, mSaveMsgCallback gets a
 * progress event with [saved, failed]. When the queue is empty or restoring is disabled, the
 * worker sets loopFinished and sends success with [0, 0]. SMS added after the worker has stopped
 * stay queued until start is called again.
 */
package com.huawei.mcs.cloud.msg.operation.restoremsg;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 短信恢复的实现类，目的是处理RestoreMsgManager中存放的任务列表 RestoreMsgTask会把短信队列中的任务恢复到数据库
 */
public class RestoreMsgTask
{

    private static final String TAG = "RestoreMsgTask";

    private static RestoreMsgTask instant = new RestoreMsgTask();

    private McsCallback mSaveMsgCallback;

    private static BlockingQueue<MsgNode> smsTaskQueue = new LinkedBlockingQueue<MsgNode>();
    
    /**
     * False while a worker loop runs and true after it ends; isLoopFinished exposes it to other
     * classes.
     */
    private static boolean loopFinished = false;

    /**
     * Checked before each batch: disabling stops the worker after the current batch and leaves the
     * rest queued. init turns it back on.
     */
    private boolean isSmsResoreEnable = true;

    /**
     * volatile so that the reset in the worker's finally block is seen by start when it is called
     * on another thread.
     */
    private volatile boolean isStart = false;

    private Thread mRestoreMsgTask;

    private RestoreMsgTask()
    {

    }

    public static RestoreMsgTask getInstant()
    {
        return instant;
    }

    public void init(McsCallback callback)
    {
        this.mSaveMsgCallback = callback;
        isSmsResoreEnable = true;
        // Drops SMS still queued from an earlier run.
        smsTaskQueue.clear();
    }

    public boolean addSmsMsg(MsgNode msg)
    {
        return smsTaskQueue.offer(msg);
    }

    // 启动线程对短信进行恢复到数据库
    public synchronized void start()
    {
        if (isStart)
        {
            Logger.d(TAG, "start(), task has already started");
            return;
        }
        isStart = true;

        Logger.d(TAG, "start(), init mRestoreMsgTask");
        mRestoreMsgTask = new Thread(new RestoreMsgRunnable(), "RestoreMsgTask");
        mRestoreMsgTask.start();
    }

    /**
     * 禁止短信恢复
     */
    public void disableSmsResore()
    {
        isSmsResoreEnable = false;
    }

    /**
     * 允许短信恢复
     */
    public void enableSmsResore()
    {
        isSmsResoreEnable = true;
    }

    /**
     * 短信恢复任务
     */
    private class RestoreMsgRunnable implements Runnable
    {
        @Override
        public void run()
        {
            try
            {
                loopFinished = false;
                saveMsg2Db();
            }
            catch (Exception e)
            {
                Logger.e(TAG, "RestoreMsgRunnable, exception occurs, e = " + e);
            }
            finally
            {
                // Runs even if saveMsg2Db throws, so a later start can launch a new worker.
                isStart = false;
            }
        }
    }

    private final static int MSG_RESTORE_ONCE_NUM = 20;

    /**
     * Takes up to 20 messages from the queue head; for 45 queued it returns 20, 20, 5 and then an
     * empty list, which ends the loop.
     */
    private synchronized List<MsgNode> getSms2Restore()
    {
        List<MsgNode> subList = new ArrayList<MsgNode>();
        MsgNode msgNode;
        int nodeCount = 0;
        while (nodeCount < MSG_RESTORE_ONCE_NUM)
        {
            msgNode = smsTaskQueue.poll();
            if (msgNode == null)
            {
                break;
            }
            subList.add(msgNode);
            nodeCount++;
        }

        return subList;
    }

    private synchronized void saveMsg2Db()
    {
        List<MsgNode> subList = getSms2Restore();
        Logger.d(TAG, "RestoreMsg, saveSMSMsg2DB" + ", getSms2Restore = " + subList.size()
                + ", smsTaskQueue.size = " + smsTaskQueue.size());

        int failCount;
        int succCount;
        while (!subList.isEmpty() && isSmsResoreEnable)
        {
            // 恢复到数据库
            try
            {
                // saveSms2DB returns how many rows it saved and the rest count as failed; if it
                // throws, the whole batch is reported failed and the loop continues.
                succCount = DBHandler.getInstance().saveSms2DB(subList);
                failCount = subList.size() - succCount;
                callback(McsEvent.progress, succCount, failCount);
            }
            catch (Exception e)
            {
                Logger.e(TAG, "saveSMSMsg2DB, exception occurs, e = " + e);
                callback(McsEvent.progress, 0, subList.size());
            }
            subList = getSms2Restore();
        }

        // Set before the success callback so a listener that checks isLoopFinished already sees
        // true.
        loopFinished = true;
        callback(McsEvent.success, 0, 0);
    }

    private void callback(McsEvent event, int succCount, int failCount)
    {
        if (mSaveMsgCallback == null)
        {
            Logger.e(TAG, "callback, mSaveMsgCallback is null");
            return;
        }

        McsParam param = new McsParam();
        param.paramInt = new int[]
        {
                succCount, failCount
        };
        // Sent with null invoker and request; only the event and the [saved, failed] pair carry
        // information.
        mSaveMsgCallback.mcsCallback(null, null, event, param);
    }

    public static int getSmsTaskQueueSize()
    {
        return smsTaskQueue.size();
    }

    public static boolean isLoopFinished()
    {
        return loopFinished;
    }
}
