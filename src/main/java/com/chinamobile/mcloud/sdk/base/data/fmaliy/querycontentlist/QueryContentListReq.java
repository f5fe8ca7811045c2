/*
 * Public-field request holder for listing a catalog with sort settings and a PageInfo; cloudType
 * starts at 1, other ints at 0.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentlist;

import com.chinamobile.mcloud.sdk.base.data.fmaliy.CommonAccountInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.PageInfo;

public class QueryContentListReq {

	public CommonAccountInfo commonAccountInfo;
	public String cloudID;
	public int cloudType = 1;
	public String catalogID;
	public int catalogType;
	public int contentType;
	public int contentSortType;
	public int sortDirection;
	public PageInfo pageInfo;
	public String path;

	public QueryContentListReq() {
		super();
	}

}
