/*
 * Parses a root XML response into optional string fields and ignores unknown elements.
 */
package com.chinamobile.mcloud.sdk.base.data.thirdlogin;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "root", strict = false)
public class McsGetDyncPasswdRsp {
	
	@Element(name="objNumber",required=false)
		public String objNumber;
	
	@Element(name="regFlag",required=false)
		public String regFlag;
	
	@Element(name="mode",required=false)
		public String mode;
	
	@Element(name="remainGetTimes",required=false)
		public String remainGetTimes;

	/**
	 * The element named return maps to the field result, because return is a Java keyword and
	 * cannot be a field name.
	 */
	@Element(name="return",required=false)
		public String result;


	@Element(name="desc",required=false)
		public String desc;

	@Element(name="verifyCode",required=false)
		public String verifyCode;
	}
