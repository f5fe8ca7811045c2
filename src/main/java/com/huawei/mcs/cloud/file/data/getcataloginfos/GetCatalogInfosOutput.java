/*
 * Top-level catalog-info response parsed by Simple XML: a resultCode attribute plus an optional
 * getCatalogInfosRes element that holds the catalog array.
 */
package com.huawei.mcs.cloud.file.data.getcataloginfos;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetCatalogInfosOutput {

	/**
	 * 返回码
	 */
	@Attribute(name = "resultCode", required = false)
	public int resultCode;
	
	@Element(name = "getCatalogInfosRes", required = false)
	public GetCatalogInfosRes getCatalogInfosRes;
}
