/*
 * Maps a catalogID XML element onto one string field through Simple XML; strict is off, so unknown
 * child content is ignored.
 */
package com.huawei.mcs.cloud.trans.data.pcuploadfilerequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/*
 * 创建新目录类
 */
@Root(name = "catalogID",strict=false)
public class CatalogID {
    @Element(name = "catalogID", required = false)
    public String catalogID;

    @Override
    public String toString() {
        return "CatalogID [catalogID=" + catalogID + "]";
    }
    
    
}
