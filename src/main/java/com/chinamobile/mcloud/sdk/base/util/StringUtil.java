/*
 * String checks, masking and random-digit identifiers.
 */
package com.chinamobile.mcloud.sdk.base.util;

public class StringUtil {
	private static final int OID_RANDOM_LENGTH = 5;


	public static boolean isEmpty(String str) {
		if("".equals(str)||null==str){
			return true;
		}
		return false;
	}
	
	public static boolean isErrorCodeStr(String str) {
		boolean docsRresult = false;
		boolean xmlResult = false;
		boolean rarResult = false;
		// True if str holds any of these characters, including the dot; str must not be null.
		docsRresult = str.contains("\\") || str.contains("/") || str.contains(":");
		xmlResult = str.contains("*") || str.contains("?") || str.contains("\"");
		rarResult = str.contains("<") || str.contains(">") || str.contains("|") || str.contains(".");

		if (docsRresult || xmlResult || rarResult) {
			return true;
		} else {
			return false;
		}
	}

	public static String to464(String str) {
		String newStr = "";
		if (null != str && str.length() > 7) {
			// Keeps the first three and last four characters around four asterisks: "abcdefghijk"
			// becomes "abc****hijk". Null or seven characters or fewer gives the empty string.
			newStr = str.substring(0, 3) + "****" + str.substring(str.length() - 4);
		}

		return newStr;
	}


	public static boolean isNullOrEmpty(String str) {

		return (str == null || str.trim().length() == 0);

	}

	public static String getOID()
	{
		// long plus String is concatenation, so the result is the millisecond time followed by
		// five random digits.
		return System.currentTimeMillis() + getRadomNum(OID_RANDOM_LENGTH);
	}

	public static String getRadomNum(int randomLen)
	{
		// A non-positive length falls back to ten digits; each digit is nextDouble times ten,
		// truncated, so 0 to 9.
		if(randomLen<=0)
			randomLen = 10;

		StringBuffer oid = new StringBuffer();
		for(int i=0;i<randomLen;i++)
		{
			int temp = (int)(NumberUtil.getRandom().nextDouble()*10);
			oid.append(temp);
		}
		return oid.toString();
	}

}
