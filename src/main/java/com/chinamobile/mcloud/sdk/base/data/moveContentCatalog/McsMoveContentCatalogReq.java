/*
 * Describes a move request for content and catalog IDs. The Simple XML annotations map its fields
 * to a moveContentCatalog element. getBody instead writes the request XML by hand, with the fields
 * in a fixed order: MSISDN, contentInfoList, catalogInfoList, newCatalogID.
 */
package com.chinamobile.mcloud.sdk.base.data.moveContentCatalog;

import com.chinamobile.mcloud.sdk.base.data.McsCatalogIDList;
import com.chinamobile.mcloud.sdk.base.data.McsContentIDList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name ="moveContentCatalog",strict = false)
public class McsMoveContentCatalogReq {
	@Element(name ="msisdn",required =false)
	public String msisdn;
	@Element(name ="contentInfoList",required =false)
	public McsContentIDList contentInfoList;
	@Element(name ="catalogInfoList",required =false)
	public McsCatalogIDList catalogInfoList;
	@Element(name ="newCatalogID",required =false)
	public String newcatalogID;


	/**
	 * Builds the XML by string concatenation and does not use the annotations, so the tag here is
	 * MSISDN, not the annotated msisdn. Both list objects must be non-null, because their length
	 * field is read before anything else.
	 */
	public String getBody()
	{
		StringBuffer packedData = new StringBuffer(128);
		packedData.append("<moveContentCatalog>");

		packedData.append("<MSISDN>");
		packedData.append(msisdn);
		packedData.append("</MSISDN>");

		// A length of 0 always writes an empty element with length="0", whatever the ID list
		// holds.
		if(contentInfoList.length == 0)
		{
			packedData.append("<contentInfoList length=\"0\">");
			packedData.append("</contentInfoList>");
		}
		else if(contentInfoList.contentIDList != null)
		{
			// Reached only for a nonzero length with a non-null ID list. The attribute repeats the
			// length field rather than the list size, so length 2 with IDs a and b gives
			// length="2" and two ID children. A nonzero length with a null list writes no
			// contentInfoList element at all.
			packedData.append("<contentInfoList length=\""+contentInfoList.length+"\">");
			for(String data:contentInfoList.contentIDList)
			{
				packedData.append("<ID>");
				packedData.append(data);
				packedData.append("</ID>");	
			}
			packedData.append("</contentInfoList>");
		}
		// The catalog list follows the same three cases as the content list.
		if(catalogInfoList.length == 0)
		{
			packedData.append("<catalogInfoList length=\"0\">");
			packedData.append("</catalogInfoList>");
		}
		else if(catalogInfoList.catalogIDList != null)
		{
			packedData.append("<catalogInfoList  length=\""+catalogInfoList.length+"\">");
			for(String data:catalogInfoList.catalogIDList)
			{
				packedData.append("<ID>");
				packedData.append(data);
				packedData.append("</ID>");
			}
			packedData.append("</catalogInfoList>");
		}
		// StringBuffer writes a null newcatalogID or msisdn as the text null.
		packedData.append("<newCatalogID>");
		packedData.append(newcatalogID);
		packedData.append("</newCatalogID>");

		packedData.append("</moveContentCatalog>");
		return packedData.toString();
	}


}
