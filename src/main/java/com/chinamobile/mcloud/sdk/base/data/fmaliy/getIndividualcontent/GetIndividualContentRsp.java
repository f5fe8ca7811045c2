/*
 * Extends McsNetRespone with endNumber and finish as plain ints, both 0 by default, plus a
 * CloudContent list.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.getIndividualcontent;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudContent;

import java.util.List;

public class GetIndividualContentRsp extends McsNetRespone {

	public int endNumber;
	public int finish;
	public List<CloudContent> contentList;//响应内容列表
}
