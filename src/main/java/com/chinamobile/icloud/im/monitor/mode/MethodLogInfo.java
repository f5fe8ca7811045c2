/*
 * Holds the monitoring record for one interface call as five plain strings: name, start time, end
 * time, cost and behavior. Getters and setters pass values through unchanged, so a field never set
 * reads back as null.
 */
package com.chinamobile.icloud.im.monitor.mode;

/**
 * 
 * 功能描述: 封装接口监控信息<br>
 * 
 */

public class MethodLogInfo {
    /**
     * 接口名字
     */
    private String interfaceName;
    /**
     * 接口开始时间
     */
    private String interfaceStartTime;
    /**
     * 接口结束时间
     */
    private String interfaceEndTime;
    /**
     * 接口耗时
     */
    private String interfaceCost;
    
    /**
     * 接口行为
     */
    private String interfaceBehavior;

    public String getInterfaceBehavior() {
        return interfaceBehavior;
    }

    public String getInterfaceCost() {
        return interfaceCost;
    }

    public String getInterfaceEndTime() {
        return interfaceEndTime;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public String getInterfaceStartTime() {
        return interfaceStartTime;
    }

    public void setInterfaceBehavior(String interfaceBehavior) {
        this.interfaceBehavior = interfaceBehavior;
    }

    /**
     * Cost is stored exactly as given; nothing here derives it from the start and end times or
     * checks it against them.
     */
    public void setInterfaceCost(String interfaceCost) {
        this.interfaceCost = interfaceCost;
    }

    public void setInterfaceEndTime(String interfaceEndTime) {
        this.interfaceEndTime = interfaceEndTime;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setInterfaceStartTime(String interfaceStartTime) {
        this.interfaceStartTime = interfaceStartTime;
    }
}
