/*
 * Simple XML mapping for a catalogIDList element. The length attribute is required, while the
 * CatalogID entries sit inline directly under the root and may be absent, in which case list may
 * stay null.
 */
package com.huawei.mcs.cloud.trans.data.pcuploadfilerequest;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/*
 * 创建新目录对象
 */
@Root(name="catalogIDList", strict=false)
public class CatalogIDList {
    @Attribute(name="length")
    public int length;
    
    @ElementList(entry="CatalogID", inline=true, required=false)
    public List<CatalogID> list;

    @Override
    public String toString() {
        return "CatalogIDList [length=" + length + ", list=" + list + "]";
    }
    
    

}
