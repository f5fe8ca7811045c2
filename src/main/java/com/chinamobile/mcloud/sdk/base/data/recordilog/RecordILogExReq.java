/*
 * Packs an array of log strings into a recordOprLogEx XML document under an XML declaration. Each
 * string goes in its own item element after passing through SystemUtil.addCDATA.
 */
package com.chinamobile.mcloud.sdk.base.data.recordilog;

import com.chinamobile.mcloud.sdk.base.util.Logger;
import com.chinamobile.mcloud.sdk.base.util.SystemUtil;

public class RecordILogExReq {
	/**
	 * 调用方法recordILogEx的请求包的packedData字段编码规则
	 */
	public String[] logs;


	/**
	 * logs must be non-null. Its length becomes the length attribute, so an empty array gives
	 * length="0" and no item elements. The finished text is logged before it is returned.
	 */
	public String getBody() {
		StringBuffer packedData = new StringBuffer();
		packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		packedData.append("<recordOprLogEx>");
		packedData.append("<userBehaviorLog length=\"");
		packedData.append(this.logs.length);
		packedData.append("\">");
		for (String str : this.logs) {
			packedData.append("<item>");
			packedData.append(SystemUtil.addCDATA(str));
			packedData.append("</item>");
		}
		packedData.append("</userBehaviorLog>");

		packedData.append("</recordOprLogEx>");

		Logger.d(this.getClass().getSimpleName(), "input.pack, packedData = " + packedData.toString());
		Logger.d(this.getClass().getSimpleName(),
				"input.pack, packedData = " + packedData.toString());
		return packedData.toString();
	}

}
