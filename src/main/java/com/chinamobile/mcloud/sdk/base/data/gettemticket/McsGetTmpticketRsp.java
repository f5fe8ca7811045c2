package com.chinamobile.mcloud.sdk.base.data.gettemticket;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * SDK调用获取临时票据接口响应消息体
 */
@Root(name = "root", strict = false)
public class McsGetTmpticketRsp {

	// 操作结果
	@Attribute(name = "resultCode", required = false)
	public long resultCode = -1;

	// 错误描述，如果有错误
	@Attribute(name = "desc", required = false)
	public String desc;

	// 临时票据
	@Element(name = "tmpTicket", required = false)
	public String tmpTicket;

	// 用户UID
	@Element(name = "UID", required = false)
	public String uid;

	// 用户编号
	@Element(name = "passID", required = false)
	public String passID;
}
