/*
 * Maps a root XML element with account, mode, random and reqType. mode defaults to "0" and reqType
 * to "3" unless they are set.
 */
package com.chinamobile.mcloud.sdk.base.data.thirdlogin;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class McsGetDyncPasswdReq{
	
	@Element(name = "account",required=false)
	public String account;
	@Element(name = "mode",required=false)
	public String mode = "0";
	@Element(name = "random",required=false)
	public String random;
	@Element(name = "reqType",required=false)
	public String reqType = "3";
}
