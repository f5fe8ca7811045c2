/*
 * Coordinates one restore of cloud messages into the local database through static state shared by
 * all callers. init resets the queues, the MD5 map and the counters, and wires RestoreMsgTask to
 * saveSmsMsgCallback. calLocalMsgMd5 must run before addMsgNodes, because duplicates are found by
 * looking up each cloud message's MD5 in the map it fills. A duplicate is counted and, if its impt
 * value differs, updated in place. A new SMS is queued in RestoreMsgTask, which saveSMSMsg2DB
 * starts, and a new MMS id goes to mmsTaskQueue. Callers take MMS ids with getCurMMSMsg and
 * removeCurMMSMsg and save them through saveMMSMsg2DB. Batch results come back through
 * saveSmsMsgCallback into mMsgRestoreRes and are passed on to mMsgCallback.
 */
package com.huawei.mcs.cloud.msg.operation.restoremsg;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.data.UniMsg;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.restoremsg.MsgRestoreResult.MsgValueType;
import com.huawei.tep.utils.Logger;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 短信恢复管理器，维护短信恢复的任务队列,先把消息添加到任务队列中,然后再进行存储。
 * 先计算出本地短信和彩信的MD5,云端消息若与本地重复则只更新状态,否则短信交给RestoreMsgTask恢复到本地,
 * 彩信放入彩信队列另外处理
 */
public class RestoreMsgManager
{

    private static final String TAG = "RestoreMsgManager";

    /**
     * Counters of the current run; init replaces the instance, so a reference kept from an earlier
     * run no longer changes.
     */
    public static MsgRestoreResult mMsgRestoreRes = new MsgRestoreResult();

    // 需要从云端同步的彩信队列
    private static BlockingQueue<String> mmsTaskQueue = new LinkedBlockingQueue<String>();

    /**
     * FIFO of contact-session ids; getCurContactSession peeks at the head, and
     * removeCurContactSession drops it once it is handled.
     */
    private static BlockingQueue<String> contactSessionLst = new LinkedBlockingQueue<String>();

    // 本地消息md5及对应的状态
    private static HashMap<String, Integer> mLocalMsgMd5Maps = new HashMap<String, Integer>();
    

    /**
     * Receives progress and completion events. It is set by init and called without a null check
     * by calLocalMsgMd5 and saveSmsMsgCallback, so init must come first.
     */
    private static McsCallback mMsgCallback;

    /**
     * Adapter given to RestoreMsgTask. Each batch reports paramInt [saved, failed], for example
     * [18, 2] for a batch of 20. These values are added to the counters, and the event is passed
     * on with "SmsRestoreTask" as the invoker. The final success event carries [0, 0] and leaves
     * the counters unchanged.
     */
    private static McsCallback saveSmsMsgCallback = new McsCallback()
    {
        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param)
        {
            if (param != null && param.paramInt != null && param.paramInt.length >= 2)
            {
                int[] size = param.paramInt;
                mMsgRestoreRes.plusResultValue(MsgValueType.sucMsgNumType, size[0]);
                mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType, size[1]);
            }
            mMsgCallback.mcsCallback("SmsRestoreTask", null, event, null);
            return 0;
        }
    };

    /**
     * 初始化
     * @param callback 进度和结束回调函数
     */
    public static void init(McsCallback callback)
    {
        mMsgCallback = callback;
        mmsTaskQueue.clear();
        mLocalMsgMd5Maps.clear();
        contactSessionLst.clear();
        mMsgRestoreRes = new MsgRestoreResult();
        // Also clears the SMS task's queue and re-enables it, so a new run starts with no pending
        // SMS.
        RestoreMsgTask.getInstant().init(saveSmsMsgCallback);
    }

    /**
     * 添加云端同步下来的短信
     * @param msgNodes 待恢复节点短信
     */
    public static void addMsgNodes(MsgNode[] msgNodes)
    {
        if (msgNodes == null || msgNodes.length == 0)
        {
            Logger.i(TAG, "RestoreMsg, addMsgNodes, msgNodes is null or empty");
            return;
        }
        
        Logger.i(TAG, "RestoreMsg, addMsgNodes, msgNodes.length = " + msgNodes.length);
        for (MsgNode msg : msgNodes)
        {
            UniMsg uniMsg = new UniMsg();
            // Converted the same way calLocalMsgMd5 converts local rows, so equal messages produce
            // equal MD5 values.
            DBHandler.getInstance().msgNode2UniMsg(msg, uniMsg, false);
            String tmpMD5 = DBHandler.getInstance().getUniMsgMD5(uniMsg);
            
            if(mLocalMsgMd5Maps.containsKey(tmpMD5)){
                // 如果本地的状态和云端的状态不一致,则更新状态
                if(uniMsg.impt != mLocalMsgMd5Maps.get(tmpMD5).intValue()){
                    if(msg.msgType == MsgNode.MsgType.mms){
                        DBHandler.getInstance().updateMms(uniMsg);
                    }else{
                        DBHandler.getInstance().updatesms(uniMsg);
                    }
                }
                
                Logger.d(TAG, "RestoreMsg, addMsgNodes, msgNodes is exist");
                mMsgRestoreRes.plusResultValue(MsgValueType.dupMsgNumType, 1);
                continue;
            }

            // 彩信需要另外处理
            if (msg.msgType == MsgNode.MsgType.mms)
            {
                // Only the id is queued; counters for an MMS change later, when saveMMSMsg2DB
                // stores it.
                addMmsMsg(msg.id);
                continue;
            }

            addSmsMsg(msg);
        }
    }

    /**
     * 直接添加会话短信
     * 
     * @param uniMsgs uniMsgs
     */
    public static void addMsgNodes(UniMsg[] uniMsgs)
    {
        // This overload sorts messages by mType: 0 is SMS, 2 is MMS, and in the duplicate branch
        // any non-zero value is updated as MMS. A new message with another mType is skipped
        // without touching any counter.
        if (uniMsgs == null || uniMsgs.length == 0)
        {
            Logger.i(TAG, "RestoreMsg, addMsgNodes, uniMsgs is null or empty");
            return;
        }

        int smsCnt = 0;
        int mmsCnt = 0;
        int dupMsgCnt = 0;
        for (UniMsg msg : uniMsgs)
        {
            String tmpMD5 = DBHandler.getInstance().getUniMsgMD5(msg);
            if(mLocalMsgMd5Maps.containsKey(tmpMD5)){
                
                // 如果本地的状态和云端的状态不一致,则更新状态
                if(msg.impt != mLocalMsgMd5Maps.get(tmpMD5).intValue()){
                    if(msg.mType == 0){
                        smsCnt++;
                        DBHandler.getInstance().updatesms(msg);
                    }else{
                        mmsCnt++;
                        DBHandler.getInstance().updateMms(msg);
                    }
                }
                
                dupMsgCnt++;
                Logger.d(TAG, "RestoreMsg, addMsgNodes, uniMsgs is exist");
                mMsgRestoreRes.plusResultValue(MsgValueType.dupMsgNumType, 1);
                continue;
            }
            else if(msg.mType == 0){
                smsCnt++;
                MsgNode msgNode = new MsgNode();
                // Converted back to a MsgNode and marked success because the SMS task queue holds
                // MsgNode objects.
                DBHandler.getInstance().uniMsg2MsgNode(msg, msgNode);
                msgNode.result = MsgNode.Result.success;
                addSmsMsg(msgNode);
                continue;
            }
            else if(msg.mType == 2){
                mmsCnt++;
                // 彩信需要另外处理
                addMmsMsg(msg.msgID);
                continue;
            }
        }
        
        // smsCnt and mmsCnt also include duplicates whose status was updated, so they are not
        // counts of new messages.
        Logger.i(TAG, "RestoreMsg, addMsgNodes, uniMsgs.length = " + uniMsgs.length 
            + ", smsCnt = " + smsCnt + ", mmsCnt = " + mmsCnt + ", dupMsgCnt = " + dupMsgCnt);
    }

    /**
     * If the task queue refuses the message, it counts as failed at once.
     */
    private static void addSmsMsg(MsgNode msg)
    {
        // 增加一条记录
        if (!RestoreMsgTask.getInstant().addSmsMsg(msg))
        {
            Logger.e(TAG, "RestoreMsg, addSmsMsg, add msg to queue failed");
            mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType, 1);
        }
    }

    private static void addMmsMsg(String msgID)
    {
        // offer returns false only when the queue is at capacity, and that message is then counted
        // as failed.
        if (!mmsTaskQueue.offer(msgID))
        {
            Logger.e(TAG, "RestoreMsg, addMmsMsg, add msg to queue failed");
            mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType, 1);
        }
    }

    /**
     * 进行本地计算MD5值
     * @param ignorMMS 是否忽略彩信
     */
    public static void calLocalMsgMd5(boolean ignorMMS)
    {
        MsgNode[] msg = null;
        Logger.d(TAG, "RestoreMsg, start calLocalMsgMd5");
        int smsTotal = DBHandler.getInstance().getTotalCount(DBHandler.MSG_SMS, null);
        int mmsTotal = ignorMMS ? 0 : DBHandler.getInstance().getTotalCount(DBHandler.MSG_MMS, null);
        
        int total = smsTotal + mmsTotal;
        // The local total is set before scanning starts, so localCalMsgNum can be compared with it
        // as pages are read.
        mMsgRestoreRes.setResultValue(MsgValueType.localTotalMsgNumType, total);
        
        // Page i is read from offset readTimes * i, so pages 0, 1 and 2 start at rows 0, 500 and
        // 1000.
        int readTimes = 500;
        int times = DBHandler.getInstance().getLoopNum(smsTotal, readTimes);
        String tmpMD5Value = "";
        for (int i = 0; i < times; i++)
        {
            msg = DBHandler.getInstance().getLimitMsg(DBHandler.MSG_SMS, readTimes * i, readTimes, null);
            for (MsgNode tmp : msg)
            {
                UniMsg uniMsg = new UniMsg();
                DBHandler.getInstance().msgNode2UniMsg(tmp, uniMsg, false);
                tmpMD5Value = DBHandler.getInstance().getUniMsgMD5(uniMsg);
                if (tmpMD5Value != null)
                {
                    // A row whose MD5 is null is not recorded and can never match; for equal MD5
                    // values, the impt of the last row read is kept.
                    mLocalMsgMd5Maps.put(tmpMD5Value, uniMsg.impt);
                }
            }
            // The hashed count grows by the number of rows actually returned, and one progress
            // event follows every page.
            mMsgRestoreRes.plusResultValue(MsgValueType.localCalMsgNumType, msg.length);
            mMsgCallback.mcsCallback("", null, McsEvent.progress, null);
        }

        if (!ignorMMS)
        {
            // MMS are paged the same way; when they are ignored, mmsTotal is 0 and this branch is
            // skipped.
            int mmsTimes = DBHandler.getInstance().getLoopNum(mmsTotal, readTimes);

            for (int i = 0; i < mmsTimes; i++)
            {
                msg = DBHandler.getInstance().getLimitMsg(DBHandler.MSG_MMS, readTimes * i, readTimes, null);
                for (MsgNode tmp : msg)
                {
                    UniMsg uniMsg = new UniMsg();
                    DBHandler.getInstance().msgNode2UniMsg(tmp, uniMsg, false);
                    tmpMD5Value = DBHandler.getInstance().getUniMsgMD5(uniMsg);
                    if (tmpMD5Value != null)
                    {
                        mLocalMsgMd5Maps.put(tmpMD5Value, uniMsg.impt);
                    }
                }
                mMsgRestoreRes.plusResultValue(MsgValueType.localCalMsgNumType, msg.length);
                mMsgCallback.mcsCallback("", null, McsEvent.progress, null);
            }
        }
    }

    /**
     * 获得当前需要恢复的会话
     * @return contactSession
     */
    public static String getCurContactSession()
    {
        if (contactSessionLst.isEmpty())
            return null;
        return contactSessionLst.peek();
    }

    /**
     * 删除已经恢复的对话
     */
    public synchronized static void removeCurContactSession()
    {
        if (!contactSessionLst.isEmpty())
        {
            contactSessionLst.poll();
        }
    }

    /**
     * 添加同步节点的id
     * @param contactSession 需要同步节点的id
     */
    public synchronized static void addContactSession(String contactSession)
    {
        if (contactSession == null)
            return;
        contactSessionLst.add(contactSession);
    }

    /**
     * 获得当前彩信的MsgID
     * @return mmsMsgID
     */
    public static String getCurMMSMsg()
    {
        if (mmsTaskQueue.isEmpty())
        {
            return null;
        }
        return mmsTaskQueue.peek();
    }

    /**
     * 删除当前彩信的ID
     */
    public static void removeCurMMSMsg()
    {
        if (!mmsTaskQueue.isEmpty())
        {
            mmsTaskQueue.poll();
        }
    }

    /**
     * 进行短信恢复
     */
    public static void saveSMSMsg2DB()
    {
        RestoreMsgTask.getInstant().start();
    }

    /**
     * 禁止短信恢复
     */
    public static void disableSmsResore()
    {
        RestoreMsgTask.getInstant().disableSmsResore();
    }

    /**
     * 允许短信恢复
     */
    public static void enableSmsResore()
    {
        RestoreMsgTask.getInstant().enableSmsResore();
    }
    /**
     * 保存彩信到数据库并记录结果
     * @param uniMsg 消息体
     * @param data 彩信数据
     */
    public synchronized static void saveMMSMsg2DB(UniMsg uniMsg, byte[] data)
    {
        // A return of 0 counts as a failure; any other value counts as a success.
        int res = DBHandler.getInstance().saveMms2DB(uniMsg, data);
        if (res == 0) // 插入失败
        {
            mMsgRestoreRes.plusResultValue(MsgValueType.failMsgNumType, 1);
        }
        else
        {
            mMsgRestoreRes.plusResultValue(MsgValueType.sucMsgNumType, 1);
        }

        mMsgRestoreRes.plusResultValue(MsgValueType.finishMsgNumType, 1);
    }

    /**
     * Number of MMS ids still waiting to be fetched and saved.
     */
    public static int getMmsQueueSize()
    {
        return mmsTaskQueue.size();
    }

    public static int getContactQueueSize()
    {
        return contactSessionLst.size();
    }
}
