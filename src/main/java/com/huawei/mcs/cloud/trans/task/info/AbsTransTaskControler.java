/*
 * Applies bulk status changes to every transfer task in the id-to-node map of the center returned
 * by getTransInfoCenter. Each public method walks that map, rewrites status, oldStatus and
 * sometimes isAllowCellular on matching nodes, and usually collects the changed nodes into a list.
 * Most methods pass the list to updateDB, which writes it on a ThreadUtils worker, so the
 * in-memory nodes change before the database does. Type-taking methods filter through isContinue,
 * the cellular-aware variants read the current network type, and two of them share their pending
 * and paused rules through changeTaskStatusToWaitting. All public mutators synchronize on the
 * controller instance.
 */
package com.huawei.mcs.cloud.trans.task.info;

import com.huawei.mcs.base.McsRuntime;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.base.db.HiCloudSdkTransListDb;
import com.huawei.mcs.cloud.trans.base.db.util.TransTypeUtil;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.node.TransNode.Type;
import com.huawei.mcs.cloud.trans.util.NetworkUtil;
import com.huawei.mcs.contact.util.ThreadUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Subclasses supply only getTransType; every method reaches the task map through
 * getTransInfoCenter, which subclasses can override because it is public and non-final.
 */
public abstract class AbsTransTaskControler {
    /**
     * Compared with getTransType() only in startAllTaskExceptPause: 1 selects cloud tasks, and any
     * other value, SAFEBOX_TASK included, selects safe-box tasks.
     */
    public static final int CLOUD_TASK = 1;
    public static final int SAFEBOX_TASK = 2;

    /**
     * Every non-running node becomes waitting, with its prior status kept in oldStatus, which
     * changeTaskStatusToWaitting later reads. A node that is already waitting is reset too, so its
     * oldStatus becomes waitting.
     */
    public synchronized void startAllTask() {
        final ArrayList<TransNode> waittingTask = new ArrayList<>();
        Map<String, TransNode> transNodeMap = getTransInfoCenter().getCurIdList();
        Iterator<Entry<String, TransNode>> iter = transNodeMap.entrySet().iterator();
        TransNode transNode = null;
        while (iter.hasNext()) {
            Entry<String, TransNode> entry = iter.next();
            transNode = entry.getValue();
            if (transNode.status == McsStatus.running) {
                continue;
            }
            transNode.oldStatus = transNode.status;
            transNode.status = McsStatus.waitting;
            waittingTask.add(transNode);
        }
        updateDB(waittingTask);
    }

    /**
     * Only nodes that match type pass isContinue. isNotAllowCellular is passed straight into
     * changeTaskStatusToWaitting's isAllowCellular parameter, so true here lets nodes be marked
     * cellular-allowed.
     */
    public synchronized void startAllTask(Type type, boolean isNotAllowCellular) {
        ArrayList<TransNode> waittingTask = new ArrayList<>();
        Map<String, TransNode> transNodeMap = getTransInfoCenter().getCurIdList();
        Iterator<Entry<String, TransNode>> iter = transNodeMap.entrySet().iterator();
        TransNode transNode = null;

        while (iter.hasNext()) {
            Entry<String, TransNode> entry = iter.next();
            transNode = entry.getValue();
            if (isContinue(type, transNode)) {
                continue;
            }
            changeTaskStatusToWaitting(isNotAllowCellular, waittingTask, transNode);

        }
        updateDB(waittingTask);
    }

    /**
     * netType is read once before the loop for the WLAN check below, while the cellular block
     * reads the network type again for each node.
     */
    public synchronized void startAllTaskExceptPauseAnd4g(boolean isNotAllowCellular) {
        ArrayList<TransNode> waittingTask = new ArrayList<>();
        Map<String, TransNode> transNodeMap = getTransInfoCenter().getCurIdList();
        Iterator<Entry<String, TransNode>> iter = transNodeMap.entrySet().iterator();
        TransNode transNode = null;
        final int netType = NetworkUtil.getNetType(McsRuntime.getContext());
        while (iter.hasNext()) {
            Entry<String, TransNode> entry = iter.next();
            transNode = entry.getValue();
            // On a non-3 network with isNotAllowCellular set, every node that is not running is
            // marked as allowed on cellular and set to waitting before the filters below. Running
            // nodes keep their status, so the running check still sees them.
            if (NetworkUtil.getNetType(McsRuntime.getContext()) != 3 && isNotAllowCellular
                    && transNode.status != McsStatus.running) {
                transNode.isAllowCellular = true;
                transNode.oldStatus = transNode.status;
                transNode.status = McsStatus.waitting;
            }
            // A node whose oldStatus is paused is skipped only when isNotAllowCellular is false.
            // Example: a paused node with the flag false stays paused. With the flag true on a net
            // type other than 3, the block above has already made it waitting and
            // cellular-allowed, so it passes.
            if ((!isNotAllowCellular && transNode.oldStatus == McsStatus.paused) || transNode.status == McsStatus.running) {
                continue;
            }
            //移动网络状态下，不运行非移动网络的任务
            if (netType != NetworkUtil.NET_TYPE_WLAN && !transNode.isAllowCellular) {
                // Nodes that are not cellular-allowed while netType differs from NET_TYPE_WLAN
                // become pendding in memory only. They stay out of waittingTask, so this call does
                // not persist that change.
                transNode.status = McsStatus.pendding;
                continue;
            }
            // For nodes the cellular block rewrote, status is already waitting, so oldStatus ends
            // as waitting and the status saved there is replaced.
            transNode.oldStatus = transNode.status;
            transNode.status = McsStatus.waitting;
            waittingTask.add(transNode);
        } 

        updateDB(waittingTask);        
    }

    /**
     * Each caller builds a fresh list and does not touch it after this call. The nodes in it can
     * still be changed by a later call before the worker runs, and the write sees their field
     * values at that moment.
     */
    private void updateDB(final ArrayList<TransNode> waittingTask) {
        ThreadUtils.execute(new Runnable() {
            
            @Override
            public void run() {
                HiCloudSdkTransListDb.updateTransTaskStateUseSql(McsRuntime.getContext(), waittingTask);
            }
        });
    }

    /**
     * Paused, running, waitting and failed nodes are skipped. Every other node becomes waitting,
     * or pendding when the net type is not 3 and the node is not cellular-allowed. The net type is
     * read anew for each node.
     */
    public synchronized void startAllTaskExceptPauseAnd4g() {
        ArrayList<TransNode> waittingTask = new ArrayList<>();
        Map<String, TransNode> transNodeMap = getTransInfoCenter().getCurIdList();
        Iterator<Entry<String, TransNode>> iter = transNodeMap.entrySet().iterator();
        TransNode transNode = null;
        while (iter.hasNext()) {
            Entry<String, TransNode> entry = iter.next();
            transNode = entry.getValue();
            if (transNode.status == McsStatus.paused || transNode.status == McsStatus.running
                    || transNode.status == McsStatus.waitting || transNode.status == McsStatus.failed) {
                continue;
            }
            //移动网络状态下，不允许非移动网络的任务
            if (NetworkUtil.getNetType(McsRuntime.getContext()) != 3 && !transNode.isAllowCellular) {
                // As in the other variant, a node set to pendding here is not added to the list
                // and so is not written by updateDB.
                transNode.status = McsStatus.pendding;
                continue;
            }            
            transNode.oldStatus = transNode.status;
            transNode.status = McsStatus.waitting;
            waittingTask.add(transNode);
        } 
        updateDB(waittingTask);        
    }

    /**
     * Ignores the network entirely. Only the node's task family and a paused or running status
     * decide whether it is skipped.
     */
    public synchronized void startAllTaskExceptPause() {
        ArrayList<TransNode> waittingTask = new ArrayList<>();
        Map<String, TransNode> transNodeMap = getTransInfoCenter().getCurIdList();
        Iterator<Entry<String, TransNode>> iter = transNodeMap.entrySet().iterator();
        TransNode transNode = null;
        while (iter.hasNext()) {
            Entry<String, TransNode> entry = iter.next();
            transNode = entry.getValue();

            // When getTransType() equals CLOUD_TASK, non-cloud nodes are skipped. For any other
            // value, non-safe-box nodes are skipped.
            if ((getTransType() == CLOUD_TASK) ? !TransTypeUtil.isCloudTask(transNode.type)
                    : !TransTypeUtil.isSafeBoxTask(transNode.type)) {
                continue;
            }

            if (transNode.status == McsStatus.paused || transNode.status == McsStatus.running) {
                continue;
            }
            transNode.oldStatus = transNode.status;
            transNode.status = McsStatus.waitting;
            waittingTask.add(transNode);
        }
        updateDB(waittingTask);        
    }

    /**
     * Same steps as startAllTask(Type, boolean): type filter through isContinue, then
     * changeTaskStatusToWaitting with the flag.
     */
    public synchronized void startAllTaskExceptPauseAnd4g(Type type, boolean isAllowCellular) {
        ArrayList<TransNode> waittingTask = new ArrayList<>();
        Map<String, TransNode> transNodeMap = getTransInfoCenter().getCurIdList();
        Iterator<Entry<String, TransNode>> iter = transNodeMap.entrySet().iterator();
        TransNode transNode = null;
        while (iter.hasNext()) {
            Entry<String, TransNode> entry = iter.next();
            transNode = entry.getValue();
            if (isContinue(type, transNode)) {
                continue;
            }          
            changeTaskStatusToWaitting(isAllowCellular, waittingTask, transNode);

        }
        updateDB(waittingTask);
    }

    /**
     * Status can change even when the node is not added. The first block may set waitting, and the
     * pendding restore can put a node back before the early return.
     */
    private void changeTaskStatusToWaitting(boolean isAllowCellular, ArrayList<TransNode> waittingTask,
            TransNode transNode) {
        // on a mobile network, mark the task as allowed to run over cellular
        if (NetworkUtil.getNetType(McsRuntime.getContext()) != 3
                && NetworkUtil.getNetType(McsRuntime.getContext()) != 0
                && isAllowCellular && transNode.status != McsStatus.running) {
            transNode.isAllowCellular = true;
            transNode.status = McsStatus.waitting;
        }
        // With the flag false, a node whose oldStatus is pendding is returned to pendding, which
        // makes the next check return without queuing it.
        if (!isAllowCellular && transNode.oldStatus == McsStatus.pendding) {
            transNode.status = transNode.oldStatus;
        }
        // Example: flag true, net type 3, node paused with oldStatus running passes this check. It
        // becomes waitting with oldStatus paused and is added. With the flag false and oldStatus
        // paused, the method returns and the status is unchanged.
        if ((!isAllowCellular && transNode.oldStatus == McsStatus.paused) || transNode.status == McsStatus.running
                || transNode.status == McsStatus.pendding ) {
            return;
        }
        // If the first block ran, status is already waitting here, so oldStatus is also left as
        // waitting.
        transNode.oldStatus = transNode.status;
        transNode.status = McsStatus.waitting;
        waittingTask.add(transNode);
    }

    /**
     * Acts only when netType is neither NET_TYPE_WLAN nor NET_TYPE_NONE. Otherwise nothing matches
     * and updateDB receives an empty list.
     */
    public synchronized void startAll4GTask() {
        ArrayList<TransNode> waittingTask = new ArrayList<>();
        Map<String, TransNode> transNodeMap = getTransInfoCenter().getCurIdList();
        Iterator<Entry<String, TransNode>> iter = transNodeMap.entrySet().iterator();
        TransNode transNode = null;
        final int netType = NetworkUtil.getNetType(McsRuntime.getContext());
        while (iter.hasNext()) {
            Entry<String, TransNode> entry = iter.next();
            transNode = entry.getValue();
            
            // on a mobile network, let paused or pending non-cellular tasks run over cellular
            if ((netType != NetworkUtil.NET_TYPE_WLAN && netType != NetworkUtil.NET_TYPE_NONE) && !transNode.isAllowCellular
                    && (transNode.status == McsStatus.paused
                            || transNode.status == McsStatus.pendding)) {
                transNode.oldStatus = transNode.status;
                transNode.status = McsStatus.waitting;
                transNode.isAllowCellular = true;
                waittingTask.add(transNode);

                // Unlike the other start methods, this one also hands the node to the info
                // center's wait queue directly.
                getTransInfoCenter().addTaskToWaitQueue(transNode);
            }
        }
        updateDB(waittingTask);
    }

    /**
     * Among nodes of the given type, only paused ones change: they move to pendding with
     * isAllowCellular cleared. Nodes in any other status are left untouched.
     */
    public synchronized void hangAllTaskExceptAllow4g(Type type) {
        ArrayList<TransNode> waittingTask = new ArrayList<>();
        Map<String, TransNode> transNodeMap = getTransInfoCenter().getCurIdList();
        Iterator<Entry<String, TransNode>> iter = transNodeMap.entrySet().iterator();
        TransNode transNode = null;
        while (iter.hasNext()) {
            Entry<String, TransNode> entry = iter.next();
            transNode = entry.getValue();
            if (isContinue(type, transNode)) {
                continue;
            }
            if (transNode.status == McsStatus.paused) {
                transNode.oldStatus = transNode.status;
                transNode.status = McsStatus.pendding;
                transNode.isAllowCellular = false;
                waittingTask.add(transNode);
            }
        }
        
        updateDB(waittingTask);
        
    }
    /**
     * Cellular-allowed nodes are untouched. Every other non-paused node becomes pendding, and that
     * status is also reported to the info center through changeStatus.
     */
    public synchronized void hangAllTaskExceptAllow4g() {
        ArrayList<TransNode> waittingTask = new ArrayList<>();
        Map<String, TransNode> transNodeMap = getTransInfoCenter().getCurIdList();
        Iterator<Entry<String, TransNode>> iter = transNodeMap.entrySet().iterator();
        TransNode transNode = null;
        while (iter.hasNext()) {
            Entry<String, TransNode> entry = iter.next();
            transNode = entry.getValue();
            
            if (!transNode.isAllowCellular) {
                if (transNode.status == McsStatus.paused) {//不允许非移动网络的暂停任务
                    continue;
                }
                transNode.oldStatus = transNode.status;
                transNode.status = McsStatus.pendding;
                transNode.isAllowCellular = false;
                getTransInfoCenter().changeStatus(transNode, McsStatus.pendding);
                waittingTask.add(transNode);

            }
        }
        updateDB(waittingTask);              
    }

    /**
     * Forces every node to pendding with cellular cleared, whatever its status, running nodes
     * included. oldStatus records the status each node had before the call.
     */
    public synchronized void hangAllTask() {
        ArrayList<TransNode> waittingTask = new ArrayList<>();
        Map<String, TransNode> transNodeMap = getTransInfoCenter().getCurIdList();
        Iterator<Entry<String, TransNode>> iter = transNodeMap.entrySet().iterator();
        TransNode transNode = null;
        while (iter.hasNext()) {
            Entry<String, TransNode> entry = iter.next();
            transNode = entry.getValue();
            transNode.oldStatus = transNode.status;
            transNode.status = McsStatus.pendding;
            transNode.isAllowCellular = false;
            getTransInfoCenter().changeStatus(transNode, McsStatus.pendding);
            waittingTask.add(transNode);

        }
        updateDB(waittingTask);
    }

    /**
     * Pauses running, pendding and waitting nodes. The changes stay in memory, because this method
     * builds no list and does not call updateDB.
     */
    public synchronized void stopAllTask() {
        Map<String, TransNode> transNodeMap = getTransInfoCenter().getCurIdList();
        Iterator<Entry<String, TransNode>> iter = transNodeMap.entrySet().iterator();
        TransNode transNode = null;
        while (iter.hasNext()) {
            Entry<String, TransNode> entry = iter.next();
            transNode = entry.getValue();
            if (transNode.status != McsStatus.running && transNode.status != McsStatus.pendding
                    && transNode.status != McsStatus.waitting) {
                continue;
            }
            transNode.oldStatus = transNode.status;
            transNode.status = McsStatus.paused;
        }
    }

    /**
     * The checks run in order. A cellular-allowed node on a net type other than 3 is left alone.
     * On a net type other than 3 and 0, a non-allowed node becomes pendding. Otherwise running,
     * pendding and waitting nodes are paused. Example: on net type 3, a running node becomes
     * paused and is saved.
     */
    public synchronized void stopAllTaskExcept4gTask() {
        ArrayList<TransNode> waittingTask = new ArrayList<>();
        Map<String, TransNode> transNodeMap = getTransInfoCenter().getCurIdList();
        Iterator<Entry<String, TransNode>> iter = transNodeMap.entrySet().iterator();
        TransNode transNode = null;
        while (iter.hasNext()) {
            Entry<String, TransNode> entry = iter.next();
            transNode = entry.getValue();
            if (NetworkUtil.getNetType(McsRuntime.getContext()) != 3 && transNode.isAllowCellular) {
                continue;
            }
            //移动网络下
            if (NetworkUtil.getNetType(McsRuntime.getContext()) != 3 && NetworkUtil.getNetType(McsRuntime.getContext()) != 0 && !transNode.isAllowCellular
                    && transNode.oldStatus != McsStatus.pendding) {
                transNode.oldStatus = transNode.status;
                transNode.status = McsStatus.pendding;
                waittingTask.add(transNode);
                continue;
            }
            if (transNode.status != McsStatus.running && transNode.status != McsStatus.pendding
                    && transNode.status != McsStatus.waitting) {
                continue;
            }
            transNode.oldStatus = transNode.status;
            transNode.status = McsStatus.paused;
            waittingTask.add(transNode);
        }
        
        updateDB(waittingTask);        
    }

    /**
     * Unlike stopAllTask(), this also matches paused nodes, so pausing one again sets its
     * oldStatus to paused. This method does not write to the database either.
     */
    public synchronized void stopAllTask(Type type) {
        Map<String, TransNode> transNodeMap = getTransInfoCenter().getCurIdList();
        Iterator<Entry<String, TransNode>> iter = transNodeMap.entrySet().iterator();
        TransNode transNode = null;
        while (iter.hasNext()) {
            Entry<String, TransNode> entry = iter.next();
            transNode = entry.getValue();
            if (isContinue(type, transNode)) {
                continue;
            }
            if (transNode.status != McsStatus.running && transNode.status != McsStatus.pendding
                    && transNode.status != McsStatus.waitting && transNode.status != McsStatus.paused) {
                continue;
            }
            transNode.oldStatus = transNode.status;
            transNode.status = McsStatus.paused;
        }
    }

    public TransTaskInfoCenter getTransInfoCenter() {
        return FileTaskInfoCenter.getInstance();
    }

    /**
     * Returns true when the node should be skipped. A cloud-upload type matches any cloud-upload
     * node, and a cloud-download type matches any cloud-download node, both as TransTypeUtil
     * decides. Any other type needs exact equality with the node's type.
     */
    private boolean isContinue(Type type, TransNode transNode) {
        boolean isContinue = true;
        if (TransTypeUtil.isCloudUploadTask(type)) {
            isContinue = !TransTypeUtil.isCloudUploadTask(transNode.type);
            return isContinue;
        }

        if (TransTypeUtil.isCloudDonwloadTask(type)) {
            isContinue = !TransTypeUtil.isCloudDonwloadTask(transNode.type);
            return isContinue;
        }
        isContinue = !(transNode.type == type); // 默认是一对一的
        return isContinue;
    }

    /**
     * Chooses the task family that startAllTaskExceptPause acts on. It is compared only against
     * CLOUD_TASK.
     */
    public abstract int getTransType();

}
