/*
 * Carries login and SDK parameters: channel ids, sso key and token, version and client type. By
 * default it covers all cloud modules and has an empty member link URL.
 */
package com.chinamobile.mcloud.sdk.base.data.sdk;

/**
 * 兼容单点登录和sdk传递参数
 * 
 */
public class McsLoginInfo
{
    /**
     * 渠道号
     */
    public String cpid;
    public long pintype;
    public String ssoKey;
    public String ssoToken;
    public String channel;
    public String sdk_channel;
    public String versionCode;
    public String clientType;

    public String passid;
    /**
     * 彩云各个模块
     */
    public McsCloudModuleType[] cloudModuleTypes = new McsCloudModuleType[]{McsCloudModuleType.ALL};

    public String memberLinkUrl = "";
}
