/*
 * Wraps the catalogInfoList array of a catalog-info response, and because of required = false the
 * array is null when the element is missing.
 */
package com.huawei.mcs.cloud.file.data.getcataloginfos;

import com.huawei.mcs.cloud.file.data.CatalogInfo;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * getCatalogInfos 响应消息
 *
 */
@Root(name = "getCatalogInfosRes", strict = false)
public class GetCatalogInfosRes {

	@ElementArray(name = "catalogInfoList", required = false)
	public CatalogInfo[] catalogInfoList;

}
