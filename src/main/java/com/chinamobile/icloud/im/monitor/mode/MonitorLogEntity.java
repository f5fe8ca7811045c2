/*
 * Collects what one monitor log entry carries: device and network details, user identity and
 * session, the timing and outcome of one user action, and contact counts on client and server with
 * their add, delete and update tallies. It also holds a list of MethodLogInfo records for the
 * interface calls made. All values are kept as strings set through plain setters. About half the
 * getters turn a null field into an empty string while the rest return null, so a reader must
 * check which kind it calls.
 */
package com.chinamobile.icloud.im.monitor.mode;

import java.util.List;

/**
 * 功能描述: 封装日志生成条件<br>
 */

public class MonitorLogEntity {
    /**
     * 运营商
     */
    private String operator;
    /**
     * 操作系统版本
     */
    private String osVersion;
    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 手机型号
     */
    private String deviceName;
    /**
     * 手机IMEI
     */
    private String imei;
    /**
     * 网络环境
     */
    private String network;

    /**
     * 接口业务信息列表
     */
    private List<MethodLogInfo> methodInfoList;
    /**
     * 本地客户端数量
     */
    private String localContactsCount;
    /**
     * 服务器数量
     */
    private String serviceContactsCount;
    /**
     * 客户端增加数量
     */
    private String clientAddCount;
    /**
     * 客户端删除数量
     */
    private String clientDeleteCount;
    /**
     * 客户端更新数量
     */
    private String clientUpdateCount;
    /**
     * 服务器增加数量
     */
    private String serviceAddCount;
    /**
     * 服务器删除数量
     */
    private String serviceDeleteCount;
    /**
     * 服务器更新数量
     */
    private String serviceUpdateCount;

    /**
     * session
     */
    private String session;
    /**
     * 手机号码
     */
    private String mobile;
    /**
     * 客户端版本
     */
    private String appVersion;
    /**
     * 用户行为
     */
    private String userBehavior;
    /**
     * 用户操作开始时间
     */
    private String userBehaviorStartTime;
    /**
     * 用户操作结束时间
     */
    private String userBehaviorEndTime;
    /**
     * 用户耗时时间
     */
    private String userCost;
    /**
     * 失败原因
     */
    private String errorCause;
    private String from;
    /**
     * 用户ID
     */
    private String userId;
    /**
     * 异常类型
     */
    private String errorType;
    /**
     * 是否为白名单用户
     */
    private String iswhiteList;

    /**
     * Returns null when unset; this getter does no defaulting, and neither do those for device,
     * network, operator, OS version, session, user ID and the whitelist flag.
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Returns an empty string rather than null when unset, so a caller can concatenate or
     * serialize the value without a null check. The other client and service add, delete and
     * update counts and the local contacts count follow the same rule.
     */
    public String getClientAddCount() {
        if (clientAddCount == null) {
            return "";
        }
        return clientAddCount;
    }

    public String getClientDeleteCount() {
        if (clientDeleteCount == null) {
            return "";
        }
        return clientDeleteCount;
    }

    public String getClientUpdateCount() {
        if (clientUpdateCount == null) {
            return "";
        }
        return clientUpdateCount;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * An unset failure cause reads as an empty string, so an entry without an error still yields a
     * non-null value here and in getErrorType.
     */
    public String getErrorCause() {
        if (errorCause == null) {
            return "";
        }
        return errorCause;
    }

    public String getErrorType() {
        if (errorType == null) {
            return "";
        }
        return errorType;
    }

    /**
     * The from field has no descriptive comment and no defaulting; whatever string was set, or
     * null, comes back unchanged.
     */
    public String getFrom() {
        return from;
    }

    public String getImei() {
        return imei;
    }

    /**
     * The whitelist flag is a string, not a boolean, and is returned without parsing or a null
     * default.
     */
    public String getIswhiteList() {
        return iswhiteList;
    }

    public String getLocalContactsCount() {
        if (localContactsCount == null) {
            return "";
        }
        return localContactsCount;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the returned list
     * changes this entity; it is null until setMethodInfoList is called.
     */
    public List<MethodLogInfo> getMethodInfoList() {
        return methodInfoList;
    }

    /**
     * The phone number defaults to an empty string when unset, while getUserId and getSession
     * return null.
     */
    public String getMobile() {
        if (mobile == null) {
            return "";
        }
        return mobile;
    }

    public String getNetwork() {
        return network;
    }

    public String getOperator() {
        return operator;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getServiceAddCount() {
        if (serviceAddCount == null) {
            return "";
        }
        return serviceAddCount;
    }

    /**
     * Unlike getLocalContactsCount, this returns null rather than an empty string when the server
     * count was never set.
     */
    public String getServiceContactsCount() {
        return serviceContactsCount;
    }

    public String getServiceDeleteCount() {
        if (serviceDeleteCount == null) {
            return "";
        }
        return serviceDeleteCount;
    }

    public String getServiceUpdateCount() {
        if (serviceUpdateCount == null) {
            return "";
        }
        return serviceUpdateCount;
    }

    public String getSession() {
        return session;
    }

    /**
     * The user behavior and its start time, end time and cost all default to an empty string;
     * userCost is kept as given and is not computed from the two times here.
     */
    public String getUserBehavior() {
        if (userBehavior == null) {
            return "";
        }
        return userBehavior;
    }

    public String getUserBehaviorEndTime() {
        if (userBehaviorEndTime == null) {
            return "";
        }
        return userBehaviorEndTime;
    }

    public String getUserBehaviorStartTime() {
        if (userBehaviorStartTime == null) {
            return "";
        }
        return userBehaviorStartTime;
    }

    public String getUserCost() {
        if (userCost == null) {
            return "";
        }
        return userCost;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters store values as passed, null included; any empty-string defaulting happens only on
     * read in the getters.
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Counts are strings, so the caller formats the number; nothing here rejects non-numeric text.
     */
    public void setClientAddCount(String clientAddCount) {
        this.clientAddCount = clientAddCount;
    }

    public void setClientDeleteCount(String clientDeleteCount) {
        this.clientDeleteCount = clientDeleteCount;
    }

    public void setClientUpdateCount(String clientUpdateCount) {
        this.clientUpdateCount = clientUpdateCount;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setErrorCause(String errorCause) {
        this.errorCause = errorCause;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIswhiteList(String iswhiteList) {
        this.iswhiteList = iswhiteList;
    }

    public void setLocalContactsCount(String localContactsCount) {
        this.localContactsCount = localContactsCount;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up in
     * this entity.
     */
    public void setMethodInfoList(List<MethodLogInfo> methodInfoList) {
        this.methodInfoList = methodInfoList;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setServiceAddCount(String serviceAddCount) {
        this.serviceAddCount = serviceAddCount;
    }

    public void setServiceContactsCount(String serviceContactsCount) {
        this.serviceContactsCount = serviceContactsCount;
    }

    public void setServiceDeleteCount(String serviceDeleteCount) {
        this.serviceDeleteCount = serviceDeleteCount;
    }

    public void setServiceUpdateCount(String serviceUpdateCount) {
        this.serviceUpdateCount = serviceUpdateCount;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setUserBehavior(String userBehavior) {
        this.userBehavior = userBehavior;
    }

    public void setUserBehaviorEndTime(String userBehaviorEndTime) {
        this.userBehaviorEndTime = userBehaviorEndTime;
    }

    public void setUserBehaviorStartTime(String userBehaviorStartTime) {
        this.userBehaviorStartTime = userBehaviorStartTime;
    }

    public void setUserCost(String userCost) {
        this.userCost = userCost;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
