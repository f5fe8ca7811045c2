/*
 * Extends McsNetRespone with a root path, a total count, and separate content and catalog lists
 * that stay null until assigned.
 */
package com.chinamobile.mcloud.sdk.base.data.fmaliy.querycontentlist;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudCatalogInfo;
import com.chinamobile.mcloud.sdk.base.data.fmaliy.CloudContent;

import java.util.List;

public class QueryContentListRsp extends McsNetRespone {
	
	//根目录路径
	public String path;
	
	//返回内容的总数量
    public int totalCount;
	
    //返回内容列表
    public List<CloudContent> cloudContentList;
    
	//返回目录列表
    public List<CloudCatalogInfo> cloudCatalogList;
    
    /**
     * Only calls super, so every field keeps its default.
     */
    public QueryContentListRsp() {
		super();
	}
}
