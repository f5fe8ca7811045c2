/*
 * Inherits the common reply fields from McsNetRespone and adds the created catalog's id and name.
 */
package com.chinamobile.mcloud.sdk.base.data.createGroupCatalog;

import com.chinamobile.mcloud.sdk.base.data.McsNetRespone;

/**
 * createGroupCatalog reply: the new catalog.
 */
public class McsCreateGroupCatalogRsp extends McsNetRespone {
    public String catalogID;
    public String catalogName;
}
