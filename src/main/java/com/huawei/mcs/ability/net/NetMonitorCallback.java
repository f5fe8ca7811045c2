package com.huawei.mcs.ability.net;

/**
 * 网络状态变化回调
 */
public interface NetMonitorCallback {

    /**
     * @param netInfo 最新的NetInfo
     * @return 回调处理结果
     */
    public int netMonitorCallback(NetInfo netInfo);
}
