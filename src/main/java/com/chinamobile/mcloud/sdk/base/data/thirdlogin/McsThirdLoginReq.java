/*
 * Maps third-party login parameters to a root XML element through Simple XML, with every element
 * optional. Unlike the other root types here, strict is left at its default of true, so reading
 * XML that has an element with no matching field fails.
 */
package com.chinamobile.mcloud.sdk.base.data.thirdlogin;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root")
public class McsThirdLoginReq {
	@Element(name = "version",required=false)
	public String version;

	@Element(name = "cpid",required=false)
	public String cpid;

	@Element(name = "UID",required=false)
	public String UID;

	@Element(name = "loginMode",required=false)
	public String loginMode;

	@Element(name = "extInfo",required=false)
	public String extInfo;

	@Element(name = "clientType",required=false)
	public String clientType;

	@Element(name = "random",required=false)
	public String random;

	@Element(name = "clientkey_encrypt",required=false)
	public String clientkey_encrypt;

	public String clientkey_decrypt;

	@Element(name = "srvInfoVer",required=false)
	public String srvInfoVer;

	@Element(name = "ifOpenAccount",required=false)
	public String ifOpenAccount;
	
	@Element(name = "mac",required=false)
	public String mac;
	
	@Element(name = "pinType",required=false)
	public String pinType;
	
	@Element(name = "verfycode",required=false)
	public String verfycode;
	
	@Element(name = "dycpwd",required=false)
	public String dycpwd;
	
	@Element(name = "secInfo",required=false)
	public String secInfo;
	
	/**
	 * msisdn is the last element, so it follows secInfo when the request is written out.
	 */
	@Element(name = "msisdn",required=false)
	public String msisdn;
}
