package com.chinamobile.mcloud.sdk.base.data.mgtvirdirinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * mgtVirDirInfo (ICatalog): adds files and catalogs to a virtual catalog or takes them out.
 */
@Root(name = "mgtVirDirInfo", strict = false)
public class McsMgtVirDirInfo {
    /**
     * The request element nests inside the mgtVirDirInfo root; a null value writes an empty root.
     */
    @Element(name = "mgtVirDirInfoReq", required = false)
    public McsMgtVirDirInfoReq mgtVirDirInfoReq;
}
