/*
 * Inner part of the batch query response, parsed by Simple XML into a catalogInfoList array and a
 * fileInfoList array, either of which is null when its element is absent.
 */
package com.huawei.mcs.cloud.file.data.multiGetCatalogFileInfos;

import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsInput;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * multiGetCatalogInfos 响应消息
 *
 */
@Root(name = "multiGetCatalogInfosRes", strict = false)
public class MultiGetCatalogInfosRes extends McsInput {
	/**
	 * catalogList
	 */
	@ElementArray(name = "catalogInfoList", required = false)
	public CatalogInfo[] catalogInfoList;

	@ElementArray(name = "fileInfoList", required = false)
	public ContentInfo[] fileInfoList;
	
	/**
	 * pack builds no XML for this class and returns null.
	 */
	@Override
	public String pack() throws McsException {
		return null;
	}

	
}
