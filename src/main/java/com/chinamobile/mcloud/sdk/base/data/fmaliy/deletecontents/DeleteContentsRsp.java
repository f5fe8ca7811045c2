/*
 * Adds two content-ID string lists, for successful and for failed deletions, to McsNetRespone;
 * each is null until assigned.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.deletecontents;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

import java.util.List;

public class DeleteContentsRsp extends McsNetRespone {

	// 删除成功内容ID列表
	public List<String> deleteContIDList;
	// 删除失败内容ID列表
	public List<String> failureContIDList;
}
