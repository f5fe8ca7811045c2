/*
 * Maps the root element of the thirdlogin.do reply. Here resultCode is a child element rather than
 * an attribute, and the server addresses sit in a nested serverinfo element.
 */
package com.chinamobile.mcloud.sdk.base.data.thirdlogin;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * thirdlogin.do reply: &lt;root&gt; with the result code, the signed-in user and the server
 * addresses to use.
 */
@Root(name = "root", strict = false)
public class McsThirdLoginRsp {
	// 操作结果，0 为成功
	@Element(name = "resultCode", required = false)
	public long resultCode = -1;

	@Element(name = "desc", required = false)
	public String desc;

	@Element(name = "account", required = false)
	public String account;

	@Element(name = "userid", required = false)
	public String userid;

	@Element(name = "token", required = false)
	public String token;

	@Element(name = "areaCode", required = false)
	public String areaCode;

	@Element(name = "provCode", required = false)
	public String provCode;

	/**
	 * null when the reply has no serverinfo, so check it before reading isboUrl or chargeUrl.
	 */
	@Element(name = "serverinfo", required = false)
	public ServerInfo serverinfo;

	/**
	 * Static, so Simple can create it without an outer instance.
	 */
	@Root(name = "serverinfo", strict = false)
	public static class ServerInfo {
		@Element(name = "isboUrl", required = false)
		public String isboUrl;

		@Element(name = "chargeUrl", required = false)
		public String chargeUrl;
	}
}
