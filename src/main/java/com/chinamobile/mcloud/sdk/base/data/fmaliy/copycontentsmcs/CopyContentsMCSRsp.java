/*
 * Adds a public list of IdRspInfo entries to what McsNetRespone holds; it stays null until
 * something assigns it.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.copycontentsmcs;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.IdRspInfo;

import java.util.ArrayList;

public class CopyContentsMCSRsp extends McsNetRespone {

	// 返回内容ID列表
	public ArrayList<IdRspInfo> contentList;
}
