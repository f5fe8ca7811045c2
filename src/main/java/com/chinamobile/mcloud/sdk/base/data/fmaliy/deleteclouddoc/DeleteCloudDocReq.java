/*
 * Public-field request holder carrying account info, library and cloud IDs, an int catalog type
 * and a list of catalog IDs.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.deleteclouddoc;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;

import java.util.List;

public class DeleteCloudDocReq {

	public CommonAccountInfo commonAccountInfo;
	public String docLibraryID;// 云相册id
	public int catalogType;//目录类型
	public String cloudID;
	public List<String> catalogIDs;
}
