/*
 * Simple XML mapping for a newContentIDList element that pairs a length attribute with inline
 * newContent entries; when no entries appear, the list field may stay null.
 */
package com.huawei.mcs.cloud.trans.data.pcuploadfilerequest;

import com.huawei.mcs.cloud.trans.data.NewContent;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/*
 * 上传返回对象
 */
@Root(name="newContentIDList", strict=false)
public class NewContentList {
	/**
	 * Attribute defaults to required in Simple XML, so parsing fails when length is missing.
	 */
	@Attribute(name="length")
    public int length;
	
	@ElementList(entry="newContent", inline=true, required=false)
    public List<NewContent> list;

	@Override
	public String toString() {
		return "NewContentList [length=" + length + ", list=" + list + "]";
	}

	
}
