/*
 * Pauses and resumes the operations listed by McsTask according to network state and a per-type
 * allow flag. init reads the starting state from McsConfig, registers a callback with NetMonitor
 * and allows every listed type. Each callback records the new state and type, then onNetChange
 * decides what to do. A Stable network on an allowed type queues a pass that runs every pending
 * task. A Stable network on a disallowed type, or a Disconnected one, queues a pass that hangs up
 * every running task. setConnectProp changes one type's flag and re-runs the same decision at
 * once.
 */
package com.huawei.mcs.ability.net;

import com.huawei.mcs.base.McsTask;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.tep.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <ol>
 * <li>根据网络状态、网络类型、连接属性自动控制任务连接
 * <li>提供对外接口修改当前连接属性：setConnectProp
 * </ol>
 */
public class ConnectMgr {

    private static final String TAG = "ConnectMgr";
    /**
     * Read from McsConfig in init and replaced on each callback.
     */
    private NetConstant.NetState curNetworkState;
    /**
     * Set only by the callback, so it stays null until the first network change arrives.
     */
    private NetConstant.NetType curNetworkType;
    /**
     * Types with no entry count as disallowed.
     */
    private Map<NetConstant.NetType, Boolean> mConnectPropMap = new HashMap<NetConstant.NetType, Boolean>();
    /**
     * Connect and hang-up passes share this worker, so a hang-up pass queued after a connect pass
     * starts only after that pass ends.
     */
    private final ExecutorService mTaskExecutor = Executors.newSingleThreadExecutor();

    private NetMonitorCallback mNetMonitorCallback = new NetMonitorCallback() {
        @Override
        public int netMonitorCallback(NetInfo netInfo) {
            // Both fields are updated before onNetChange, which reads them rather than netInfo.
            // The method always returns 0.
            curNetworkState = netInfo.netState;
            curNetworkType = netInfo.netType;
            onNetChange(netInfo);
            return 0;
        }
    };

    // * 初始化连接的网络类型
    public void init() {
        // The type is not read here, so curNetworkType keeps its earlier value, null on first use.
        curNetworkState = (NetConstant.NetState) McsConfig.getObject("Status_Network_State");
        NetMonitor.reg(mNetMonitorCallback);
        // Sets every listed type back to allowed, discarding flags set earlier through
        // setConnectProp.
        initConnProp();
    }

    // * 逆初始化，用于程序退出
    public void finish() {
        curNetworkState = (NetConstant.NetState) McsConfig.getObject("Status_Network_State");
        // Passes null to NetMonitor.reg in place of this manager's callback.
        NetMonitor.reg(null);
    }

    /**
     * 网络连接正常时，启动所有PENDING任务
     */
    private void doNetworkConnect() {
        Logger.d(TAG, "doNetworkConnect");
        // Passes run one at a time on a single worker, in the order the changes arrived.
        mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The task list is read when the pass runs, not when it is queued, so tasks added
                // in between are included.
                for (McsOperation task : McsTask.list()) {
                    // Tasks in any state other than pendding are left untouched.
                    if (McsStatus.pendding == task.status) {
                        task.exec();
                    }
                }
            }
        });
    }

    /**
     * 网络连接异常时，停止所有RUNNING任务
     */
    private void doNetworkDisconnect() {
        Logger.d(TAG, "doNetworkDisconnect");
        mTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (McsOperation task : McsTask.list()) {
                    if (McsStatus.running == task.status) {
                        task.hangup();
                    }
                }
            }
        });
    }

    protected void onNetChange(NetInfo netInfo) {
        Logger.d(TAG, "onNetChange, curNetworkState = " + curNetworkState + "， curNetworkType = " + curNetworkType);
        // Unstable and Unknow states queue nothing, so tasks stay as they are. Example: Stable on
        // Mobile with Mobile disabled leads to a hang-up pass.
        if (curNetworkState == NetConstant.NetState.Stable) {
            if (matchConnProp(curNetworkType)) {
                doNetworkConnect();
            } else {
                doNetworkDisconnect();
            }
        } else if (curNetworkState == NetConstant.NetState.Disconnected) {
            doNetworkDisconnect();
        }
    }

    /**
     * 设置某类型网络的连接属性
     *
     * @param netType 网络类型
     * @param enable  是否能连接
     */
    protected void setConnectProp(NetConstant.NetType netType, boolean enable) {
        Logger.d(TAG, "setConnectProp, netType = " + netType + "， enable = " + enable + ", curNetworkState = " + curNetworkState + ", curNetworkType = " + curNetworkType);
        // A null type resets all flags to allowed and returns without queuing any pass.
        if (netType == null) {
            initConnProp();
            return;
        }
        mConnectPropMap.put(netType, enable);
        // Only a Stable state triggers a pass; in any other state the new flag takes effect at the
        // next network change.
        if (curNetworkState == NetConstant.NetState.Stable) {
            if (matchConnProp(curNetworkType)) {
                doNetworkConnect();
            } else {
                doNetworkDisconnect();
            }
        }
    }

    /**
     * Six types are allowed; None and Unknow get no entry, so a Stable state with type None hangs
     * up running tasks.
     */
    private void initConnProp() {
        mConnectPropMap.clear();
        mConnectPropMap.put(NetConstant.NetType.Bluetooth, true);
        mConnectPropMap.put(NetConstant.NetType.Ether, true);
        mConnectPropMap.put(NetConstant.NetType.Mobile, true);
        mConnectPropMap.put(NetConstant.NetType.WIFI, true);
        mConnectPropMap.put(NetConstant.NetType.Virtual, true);
        mConnectPropMap.put(NetConstant.NetType.Other, true);
    }

    private boolean matchConnProp(NetConstant.NetType netType) {
        if (mConnectPropMap.containsKey(netType)) {
            // Values come from autoboxed booleans, so the unboxed get never sees null; a null
            // netType has no entry and yields false.
            return mConnectPropMap.get(netType);
        }
        return false;
    }

}
