/*
 * Serializes to a mgtVirDirInfoReq element: the account, the target virtual catalog, the operation
 * code, and the file and catalog ids it applies to.
 */
package com.chinamobile.mcloud.sdk.base.data.mgtvirdirinfo;

import com.chinamobile.mcloud.sdk.base.data.McsCatalogIDList;
import com.chinamobile.mcloud.sdk.base.data.McsContentIDList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Which ids, which virtual catalog and the operation (opr).
 */
@Root(name = "mgtVirDirInfoReq", strict = false)
public class McsMgtVirDirInfoReq {
    @Element(name = "account", required = false)
    public String account;
    @Element(name = "virCatalogID", required = false)
    public String virCatalogID;
    /**
     * A primitive long, so it is always written and goes out as 0 when unset.
     */
    @Element(name = "opr", required = false)
    public long opr;
    @Element(name = "contentIDList", required = false)
    public McsContentIDList contentIDList;
    @Element(name = "catalogIDList", required = false)
    public McsCatalogIDList catalogIDList;
}
