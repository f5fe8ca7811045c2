package com.chinamobile.mcloud.sdk.base.data.getAdvert;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SDK调用查询广告接口请求消息体
 */
@Root(name = "getAdvert", strict = false)
public class McsGetAdvertReq {
	//用户账号 -非必填
	@Element(name = "account", required = false)
	public String account;

	//省份编号
	@Element(name = "provCode", required = false)
	public String provCode;

	//用户当前地区编号
	@Element(name = "areaCode", required = false)
	public String areaCode;

	//广告位标识
	@Element(name = "advertPos", required = false)
	public String advertPos;

	//版本号
	@Element(name = "version", required = false)
	public String version;

	//开始条目
	@Element(name = "startNumber", required = false)
	public long startNumber;

	//结束条目
	@Element(name = "endNumber", required = false)
	public long endNumber;
	
	//渠道标识
	@Element(name = "channel", required = false)
	public String channel;
	
	//广告id
	@Element(name = "adInfoId", required = false)
	public String adInfoId;
}
