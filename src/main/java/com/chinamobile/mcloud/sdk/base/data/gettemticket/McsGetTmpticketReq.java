package com.chinamobile.mcloud.sdk.base.data.gettemticket;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SDK调用获取临时票据接口请求消息体
 */
@Root(name = "root", strict = false)
public class McsGetTmpticketReq {
	// 用户手机号码
	@Element(name = "msisdn", required = false)
	public String msisdn;
	
	// 令牌
	@Element(name = "token", required = false)
	public String token;
}
